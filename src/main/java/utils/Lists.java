package utils;

import java.util.ArrayList;

/**
 * Small factory helpers for lists.
 */
public final class Lists {

    private Lists() {
    }

    public static <E> ArrayList<E> create() {
        return new ArrayList<>();
    }
}
