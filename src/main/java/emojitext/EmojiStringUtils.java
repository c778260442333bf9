package emojitext;

/** Emoji sequences with a skin-tone modifier. */
public final class EmojiStringUtils {

    private EmojiStringUtils() {
    }

    /**
     * The emoji with the modifier put after its first {@code afterCodePoints} code points, e.g.
     * a hand with a skin tone; an emoji with fewer code points gets the modifier at its end.
     */
    public static String compose(String emoji, int modifier, int afterCodePoints) {
        if (emoji == null) {
            emoji = "";
        }
        int count = emoji.codePointCount(0, emoji.length());
        int at = emoji.offsetByCodePoints(0, Math.min(afterCodePoints, count));
        return emoji.substring(0, at) + new String(Character.toChars(modifier)) + emoji.substring(at);
    }
}
