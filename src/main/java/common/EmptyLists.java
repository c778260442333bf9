package common;

import java.util.ArrayList;
import java.util.List;

/** Empty lists that a caller may still add to. */
public final class EmptyLists {

    private EmptyLists() {
    }

    public static <T> List<T> empty() {
        return new ArrayList<>();
    }
}
