package text;

import android.graphics.Paint;
import android.widget.TextView;

/** Emoji tests and text fitting for the suggestion strip. */
public class TextUtils2 {

    /** A code point of the emoji blocks (pictographs, symbols, dingbats, flags). */
    private static boolean isEmojiCodePoint(int cp) {
        return (cp >= 0x1F000 && cp <= 0x1FAFF) || (cp >= 0x2600 && cp <= 0x27BF)
                || (cp >= 0x2B00 && cp <= 0x2BFF) || cp == 0x200D || cp == 0xFE0F;
    }

    public static boolean isEmoji(String text) {
        return text != null && !text.isEmpty() && text.codePoints().allMatch(TextUtils2::isEmojiCodePoint);
    }

    public static boolean endsWithEmoji(String text) {
        return text != null && !text.isEmpty() && isEmojiCodePoint(text.codePointBefore(text.length()));
    }

    /** The horizontal scale (at most 1) that fits the view's text into width pixels. */
    public static float getTextScaleX(TextView view, int width) {
        Paint paint = view.getPaint();
        float textWidth = paint.measureText(view.getText().toString());
        return textWidth <= width || width <= 0 ? 1f : width / textWidth;
    }
}
