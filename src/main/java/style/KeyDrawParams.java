package style;

import android.graphics.Color;
import android.graphics.Typeface;

import com.bralerix.inputmethod.keyboard.Keyboard;

/**
 * The resolved values a key is drawn with: sizes in pixels for one key height, colours and the
 * typeface. {@link #update} lays a {@link KeyboardStyle} over what is there; {@link #derive} does
 * the same on a copy, for a key with attributes of its own.
 */
public class KeyDrawParams {

    public int letterSize;
    public int labelSize;
    public int hintLabelSize;
    public int textColor = Color.WHITE;
    public int functionalTextColor = Color.WHITE;
    public int hintLabelColor = 0xB3FFFFFF;
    public int keyColor = 0xFF3C4043;
    public int functionalKeyColor = 0xFF5F6368;
    public int pressedKeyColor = 0xFF80868B;
    public int activeKeyColor = 0xFF1A73E8;
    public int backgroundColor = 0xFF202124;
    public Typeface typeface = Typeface.DEFAULT;
    public int alpha = 255;

    private float letterRatio = 0.45f;
    private float labelRatio = 0.30f;
    private float hintLabelRatio = 0.22f;

    public KeyDrawParams() {
    }

    private KeyDrawParams(KeyDrawParams o) {
        letterSize = o.letterSize;
        labelSize = o.labelSize;
        hintLabelSize = o.hintLabelSize;
        textColor = o.textColor;
        functionalTextColor = o.functionalTextColor;
        hintLabelColor = o.hintLabelColor;
        keyColor = o.keyColor;
        functionalKeyColor = o.functionalKeyColor;
        pressedKeyColor = o.pressedKeyColor;
        activeKeyColor = o.activeKeyColor;
        backgroundColor = o.backgroundColor;
        typeface = o.typeface;
        alpha = o.alpha;
        letterRatio = o.letterRatio;
        labelRatio = o.labelRatio;
        hintLabelRatio = o.hintLabelRatio;
    }

    /**
     * Lays the style's set values over these params; sizes are recomputed for keyHeight (the row
     * height less the vertical gap). A null style only recomputes the sizes.
     */
    public void update(int keyHeight, KeyboardStyle style, Keyboard keyboard) {
        if (style != null) {
            if (style.letterRatio != null) letterRatio = style.letterRatio;
            if (style.labelRatio != null) labelRatio = style.labelRatio;
            if (style.hintLabelRatio != null) hintLabelRatio = style.hintLabelRatio;
            if (style.textColor != null) textColor = style.textColor;
            if (style.functionalTextColor != null) functionalTextColor = style.functionalTextColor;
            if (style.hintLabelColor != null) hintLabelColor = style.hintLabelColor;
            if (style.keyColor != null) keyColor = style.keyColor;
            if (style.functionalKeyColor != null) functionalKeyColor = style.functionalKeyColor;
            if (style.pressedKeyColor != null) pressedKeyColor = style.pressedKeyColor;
            if (style.activeKeyColor != null) activeKeyColor = style.activeKeyColor;
            if (style.backgroundColor != null) backgroundColor = style.backgroundColor;
            if (style.fontType != null) typeface = style.fontType;
        }
        letterSize = Math.round(keyHeight * letterRatio);
        labelSize = Math.round(keyHeight * labelRatio);
        hintLabelSize = Math.round(keyHeight * hintLabelRatio);
    }

    /**
     * A copy of these params with the style laid over it; these params stay as they are.
     */
    public KeyDrawParams derive(int keyHeight, KeyboardStyle style, Keyboard keyboard) {
        KeyDrawParams copy = new KeyDrawParams(this);
        copy.update(keyHeight, style, keyboard);
        return copy;
    }
}
