package hindi;

import java.util.Arrays;

/**
 * The ids of the Hinglish models: typed Latin letters a-z are ids 3..28 (0 is empty, 2 ends a
 * sequence); the letter model's output ids are Devanagari code points, U+0900 being id 3.
 */
public class Transliteration {

    private static final int FIRST_ID = 3;
    private static final char DEVANAGARI = '\u0900';
    private static final char DEVANAGARI_LAST = '\u097F';
    private static final int HINDI = 10;
    private static final int ENGLISH = 11;

    /** 10 for a word in Devanagari, 11 for one in Latin letters, 0 for neither. */
    public static int charCode(String word) {
        for (int i = 0; i < word.length(); i++) {
            char c = word.charAt(i);
            if (c >= DEVANAGARI && c <= DEVANAGARI_LAST) {
                return HINDI;
            }
            if (c < 0x80 && Character.isLetter(c)) {
                return ENGLISH;
            }
        }
        return 0;
    }

    /** The ids of the Latin letters of the composition; the text before it is not segmented. */
    public static int[] segment(String nonComposition, char[] composition) {
        int[] ids = new int[composition.length];
        int count = 0;
        for (char c : composition) {
            char letter = Character.toLowerCase(c);
            if (letter >= 'a' && letter <= 'z') {
                ids[count++] = letter - 'a' + FIRST_ID;
            }
        }
        return Arrays.copyOf(ids, count);
    }

    /** The text of the letter model's output ids; Hindi is the model's only language. */
    public static String transliterate(String language, int[] ids) {
        StringBuilder text = new StringBuilder(ids.length);
        for (int id : ids) {
            text.append((char) (DEVANAGARI + id - FIRST_ID));
        }
        return text.toString();
    }
}
