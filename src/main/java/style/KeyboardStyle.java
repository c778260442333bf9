package style;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/**
 * How keys look: text sizes (as fractions of the key height), colours and the typeface. Every value
 * is optional: a null (or, for the typeface, no call) leaves what another style set, so a view's
 * style, then a keyboard's, then a key's can be laid over each other by {@link KeyDrawParams}.
 */
public class KeyboardStyle {

    /** Size of a one-character label, as a fraction of the key height. */
    public Float letterRatio;
    /** Size of a longer label ("?123", "space"), as a fraction of the key height. */
    public Float labelRatio;
    /** Size of the hint (long-press character) in the key's corner. */
    public Float hintLabelRatio;
    public Integer textColor;
    public Integer functionalTextColor;
    public Integer hintLabelColor;
    public Integer keyColor;
    public Integer functionalKeyColor;
    public Integer pressedKeyColor;
    /** A key that is on, as the shift key when shift is locked. */
    public Integer activeKeyColor;
    public Integer backgroundColor;
    public Typeface fontType;

    /**
     * The style an {@code R.styleable.KeyboardView} array holds; never null.
     */
    public static KeyboardStyle fromTypedArray(TypedArray a) {
        KeyboardStyle s = new KeyboardStyle();
        if (a == null) {
            return s;
        }
        s.letterRatio = fraction(a, R.styleable.KeyboardView_keyLetterRatio);
        s.labelRatio = fraction(a, R.styleable.KeyboardView_keyLabelRatio);
        s.hintLabelRatio = fraction(a, R.styleable.KeyboardView_keyHintLabelRatio);
        s.textColor = color(a, R.styleable.KeyboardView_keyTextColor);
        s.functionalTextColor = color(a, R.styleable.KeyboardView_keyFunctionalTextColor);
        s.hintLabelColor = color(a, R.styleable.KeyboardView_keyHintLabelColor);
        s.keyColor = color(a, R.styleable.KeyboardView_keyBackgroundColor);
        s.functionalKeyColor = color(a, R.styleable.KeyboardView_keyFunctionalBackgroundColor);
        s.pressedKeyColor = color(a, R.styleable.KeyboardView_keyPressedBackgroundColor);
        s.activeKeyColor = color(a, R.styleable.KeyboardView_keyActiveBackgroundColor);
        s.backgroundColor = color(a, R.styleable.KeyboardView_keyboardBackgroundColor);
        return s;
    }

    /**
     * A style from plain string attributes of a layout XML element (the same names as the
     * styleable: "keyTextColor" is "#RRGGBB", "keyLetterRatio" is "45%"); null when the element
     * sets none of them.
     */
    public static KeyboardStyle fromStrings(java.util.function.Function<String, String> attr) {
        KeyboardStyle s = new KeyboardStyle();
        boolean any = false;
        s.letterRatio = ratio(attr.apply("keyLetterRatio"));
        s.labelRatio = ratio(attr.apply("keyLabelRatio"));
        s.hintLabelRatio = ratio(attr.apply("keyHintLabelRatio"));
        s.textColor = parseColor(attr.apply("keyTextColor"));
        s.functionalTextColor = parseColor(attr.apply("keyFunctionalTextColor"));
        s.hintLabelColor = parseColor(attr.apply("keyHintLabelColor"));
        s.keyColor = parseColor(attr.apply("keyBackgroundColor"));
        s.functionalKeyColor = parseColor(attr.apply("keyFunctionalBackgroundColor"));
        s.pressedKeyColor = parseColor(attr.apply("keyPressedBackgroundColor"));
        s.activeKeyColor = parseColor(attr.apply("keyActiveBackgroundColor"));
        s.backgroundColor = parseColor(attr.apply("keyboardBackgroundColor"));
        Object[] all = {s.letterRatio, s.labelRatio, s.hintLabelRatio, s.textColor, s.functionalTextColor,
                s.hintLabelColor, s.keyColor, s.functionalKeyColor, s.pressedKeyColor, s.activeKeyColor,
                s.backgroundColor};
        for (Object o : all) {
            any |= o != null;
        }
        return any ? s : null;
    }

    public void setFontType(Typeface typeface) {
        this.fontType = typeface;
    }

    public Typeface getFontType() {
        return fontType;
    }

    private static Float fraction(TypedArray a, int index) {
        return a.hasValue(index) ? a.getFraction(index, 1, 1, 0f) : null;
    }

    private static Integer color(TypedArray a, int index) {
        return a.hasValue(index) ? a.getColor(index, 0) : null;
    }

    private static Float ratio(String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        try {
            return value.endsWith("%")
                    ? Float.parseFloat(value.substring(0, value.length() - 1)) / 100f
                    : Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Integer parseColor(String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        try {
            return Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
