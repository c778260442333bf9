package com.bralerix.inputmethod.keyboard;

/**
 * What the keyboard's keys do: {@link PointerTracker}s (and the emoji and suggestion panels) call
 * it. A key press gives onPressKey, then, when the finger lifts on the key, onCodeInput (or
 * onTextInput for a key that types a text), then onReleaseKey.
 */
public interface ActionListener {

    /**
     * A key went down.
     *
     * @param repeatCount     0 for the first press, then 1, 2, ... while a repeatable key is held
     * @param isSinglePointer whether no other finger is down
     */
    void onPressKey(int code, Key key, int repeatCount, boolean isSinglePointer);

    /**
     * A key went up, or the finger slid off it ({@code withSliding}).
     */
    void onReleaseKey(int code, boolean withSliding);

    /**
     * A key's code is to be typed: a character's code point or a negative function code
     * (see {@link Key}). x and y are the touch in keyboard coordinates, -1 when there is none.
     */
    void onCodeInput(int code, int x, int y, boolean isKeyRepeat);

    /** A text is to be typed as a whole (a text key, an emoji, a suggestion). */
    void onTextInput(String text);

    /** The touch was cancelled: nothing is typed. */
    void onCancelInput();

    /** Does nothing: stands in until a real listener is known, so callers never hold null. */
    /** A key event sent by a panel other than the keys: typed as its code. */
    default void onKeyEvent(event.InputEvent event) {
        onCodeInput(event.code, event.x, event.y, event.isRepeat);
    }

    ActionListener EMPTY = new Adapter();

    /** A listener that does nothing; override what is wanted. */
    class Adapter implements ActionListener {
        @Override
        public void onPressKey(int code, Key key, int repeatCount, boolean isSinglePointer) {
        }

        @Override
        public void onReleaseKey(int code, boolean withSliding) {
        }

        @Override
        public void onCodeInput(int code, int x, int y, boolean isKeyRepeat) {
        }

        @Override
        public void onTextInput(String text) {
        }

        @Override
        public void onCancelInput() {
        }
    }
}
