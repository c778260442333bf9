package keyevent;

import event.InputEvent;

/** The key event of a code typed at a place on the keys (-1, -1 for none). */
public final class KeyEventFactory {

    private KeyEventFactory() {
    }

    public static InputEvent create(int code, int x, int y) {
        return InputEvent.create(code, 0, null, x, y, false);
    }
}
