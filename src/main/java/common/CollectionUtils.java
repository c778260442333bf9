/*
 * Joins strings with a separator between items, none at the ends.
 */
package common;

import java.util.Collection;

public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static String join(Collection<String> items, String separator) {
        return String.join(separator, items);
    }
}
