package com.bralerix.inputmethod.keyboard;

import android.graphics.Rect;

import style.KeyboardStyle;

/**
 * One key of the keyboard: what it types (a code, or a text), what it shows (a label, a hint) and
 * where it is. x, y, width and height are the key's visible rectangle in keyboard coordinates; the
 * hit box also takes in half of the gaps around the key, so a touch between two keys still finds
 * one of them.
 */
public class Key {

    public static final int CODE_SHIFT = -1;
    public static final int CODE_SWITCH_ALPHA_SYMBOL = -2;
    public static final int CODE_DELETE = -5;
    public static final int CODE_EMOJI = -7;
    public static final int CODE_ENTER = 10;
    public static final int CODE_SPACE = 32;
    /** A key that types its {@link #getOutputText() text} rather than a code. */
    public static final int CODE_OUTPUT_TEXT = -4;
    /** No code (a key with nothing to type, or no long-press character). */
    public static final int CODE_UNSPECIFIED = 0;

    private final int code;
    private final int baseCode;
    private final String label;
    private final String hintLabel;
    private final String outputText;
    private final int secondaryCode;
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private final Rect hitBox;
    private final boolean functional;
    private final boolean repeatable;
    private final boolean hidesBackground;
    private final KeyboardStyle visualAttributes;

    private boolean enabled = true;
    private boolean pressed;
    private boolean on;

    public Key(int code, int baseCode, String label, String hintLabel, String outputText, int secondaryCode,
               int x, int y, int width, int height, Rect hitBox, boolean functional, boolean repeatable,
               boolean hidesBackground, KeyboardStyle visualAttributes) {
        this.code = code;
        this.baseCode = baseCode;
        this.label = label;
        this.hintLabel = hintLabel;
        this.outputText = outputText;
        this.secondaryCode = secondaryCode;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.hitBox = hitBox != null ? hitBox : new Rect(x, y, x + width, y + height);
        this.functional = functional;
        this.repeatable = repeatable;
        this.hidesBackground = hidesBackground;
        this.visualAttributes = visualAttributes;
    }

    /** The code this key types: a character (upper case on a shifted keyboard) or a negative function code. */
    public int getCode() {
        return code;
    }

    /** The code of this key on the unshifted keyboard (lower case for a letter). */
    public int getBaseCode() {
        return baseCode;
    }

    public String getLabel() {
        return label;
    }

    /** The small character in the key's corner, typed by a long press; null when there is none. */
    public String getHintLabel() {
        return hintLabel;
    }

    /** The text this key types instead of its code; null for a code key. */
    public String getOutputText() {
        return outputText;
    }

    /** The code a long press types; {@link #CODE_UNSPECIFIED} when there is none. */
    public int getSecondaryCode() {
        return secondaryCode;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Where the key's drawing starts; the same as {@link #getX()} for keys of this model. */
    public int getDrawX() {
        return x;
    }

    public int getDrawWidth() {
        return width;
    }

    public Rect getHitBox() {
        return hitBox;
    }

    public boolean isOnKey(int px, int py) {
        return hitBox.contains(px, py);
    }

    /** The squared distance from the point to the key's visible rectangle; 0 inside it. */
    public int squaredDistanceToEdge(int px, int py) {
        int dx = px < x ? x - px : (px >= x + width ? px - (x + width - 1) : 0);
        int dy = py < y ? y - py : (py >= y + height ? py - (y + height - 1) : 0);
        return dx * dx + dy * dy;
    }

    public int squaredDistanceToCenter(int px, int py) {
        int dx = px - (x + width / 2);
        int dy = py - (y + height / 2);
        return dx * dx + dy * dy;
    }

    /** Shift, delete, enter, the mode switches: keys drawn with the functional colours. */
    public boolean isFunctional() {
        return functional;
    }

    public boolean isShift() {
        return code == CODE_SHIFT;
    }

    /** A key that types again and again while held, as delete. */
    public boolean isRepeatable() {
        return repeatable;
    }

    public boolean hidesBackground() {
        return hidesBackground;
    }

    /** Colours and sizes of this key's own; null when it looks like the others. */
    public KeyboardStyle getVisualAttributes() {
        return visualAttributes;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isPressed() {
        return pressed;
    }

    public void onPressed() {
        pressed = true;
    }

    public void onReleased() {
        pressed = false;
    }

    /** A key that is on, as the shift key while shift is locked. */
    public boolean isOn() {
        return on;
    }

    public void setOn(boolean on) {
        this.on = on;
    }

    @Override
    public String toString() {
        return "Key{" + (outputText != null ? "\"" + outputText + "\"" : code) + " " + label + " @" + x + "," + y
                + " " + width + "x" + height + "}";
    }
}
