package util;

import java.util.HashSet;

/**
 * Small factory helpers for sets.
 */
public final class SetUtils {

    private SetUtils() {
    }

    public static <E> HashSet<E> newHashSet() {
        return new HashSet<>();
    }
}
