package event;

/**
 * One input from the keyboard: the code of the key, or the text it types, and where on the
 * keyboard it was touched (-1 when not from a touch).
 */
public class InputEvent {

    public final int code;
    public final int keyCode;
    public final CharSequence text;
    public final int x;
    public final int y;
    public final boolean isRepeat;

    private InputEvent(int code, int keyCode, CharSequence text, int x, int y, boolean isRepeat) {
        this.code = code;
        this.keyCode = keyCode;
        this.text = text;
        this.x = x;
        this.y = y;
        this.isRepeat = isRepeat;
    }

    public static InputEvent create(int code, int keyCode, CharSequence text, int x, int y, boolean isRepeat) {
        return new InputEvent(code, keyCode, text, x, y, isRepeat);
    }
}
