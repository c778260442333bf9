/*
 * Turns one code point into a one- or two-char string.
 */
package text;

/** Code points as text. */
public final class CodePointUtils {

    private CodePointUtils() {
    }

    public static String toText(int codePoint) {
        return new String(Character.toChars(codePoint));
    }
}
