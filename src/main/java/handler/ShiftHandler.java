package handler;

import android.os.SystemClock;

import com.bralerix.inputmethod.keyboard.Key;
import com.bralerix.inputmethod.keyboard.Keyboard;
import com.bralerix.inputmethod.keyboard.PointerTracker;
import com.bralerix.inputmethod.keyboard.ui.presenter.base.BasePresenter;
import com.bralerix.inputmethod.keyboard.ui.view.keyboard.KeyboardView;

/**
 * The keyboard's pages (see {@link Keyboard}'s element ids): the shift key (-1) and the
 * letters/symbols key (-2) switch the {@link KeyboardView} to another page of the same language and
 * size.
 * <ul>
 * <li>letters: shift goes 0 -> 1 (shifted for one letter); a second tap within the double-tap
 * timeout locks it (2); a slower tap, or a tap while locked, goes back to 0. One letter typed while
 * shifted (not locked) goes back to 0.</li>
 * <li>symbols: shift goes between 3 and 4.</li>
 * <li>-2 goes from the letters to 3 and from the symbols to 0.</li>
 * </ul>
 */
public class ShiftHandler extends BasePresenter {

    private long lastShiftTime = Long.MIN_VALUE / 2;
    private Keyboard keyboard() {
        return view == null ? null : ((KeyboardView) view).getKeyboard();
    }

    /** The shift key (-1) was typed. */
    public void onShiftKey() {
        Keyboard keyboard = keyboard();
        if (keyboard == null) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        boolean doubleTap = now - lastShiftTime <= PointerTracker.getDoubleTapShiftTimeout();
        lastShiftTime = now;
        switch (keyboard.id.elementId) {
            case Keyboard.ELEMENT_ALPHABET:
                setElement(Keyboard.ELEMENT_ALPHABET_SHIFTED);
                break;
            case Keyboard.ELEMENT_ALPHABET_SHIFTED:
                setElement(doubleTap ? Keyboard.ELEMENT_ALPHABET_SHIFT_LOCKED : Keyboard.ELEMENT_ALPHABET);
                break;
            case Keyboard.ELEMENT_ALPHABET_SHIFT_LOCKED:
                setElement(Keyboard.ELEMENT_ALPHABET);
                break;
            case Keyboard.ELEMENT_SYMBOLS:
                setElement(Keyboard.ELEMENT_SYMBOLS_SHIFTED);
                break;
            default:
                setElement(Keyboard.ELEMENT_SYMBOLS);
                break;
        }
    }

    /** The letters/symbols key (-2) was typed. */
    public void onSwitchAlphaSymbol() {
        Keyboard keyboard = keyboard();
        if (keyboard == null) {
            return;
        }
        setElement(keyboard.id.isAlphabet() ? Keyboard.ELEMENT_SYMBOLS : Keyboard.ELEMENT_ALPHABET);
    }

    /** A character was typed: a letter typed while shifted for one letter goes back to the lower case. */
    public void onCharacterTyped(int code) {
        Keyboard keyboard = keyboard();
        if (keyboard != null && keyboard.id.elementId == Keyboard.ELEMENT_ALPHABET_SHIFTED
                && code > 0 && Character.isLetter(code)) {
            setElement(Keyboard.ELEMENT_ALPHABET);
        }
    }

    /**
     * Shows that page of the current keyboard's language, at the same size. The emoji key keeps its
     * enabled state.
     */
    public void setElement(int elementId) {
        KeyboardView kv = (KeyboardView) view;
        Keyboard current = keyboard();
        if (kv == null || current == null || current.id.elementId == elementId) {
            return;
        }
        Keyboard next = Keyboard.load(kv.getContext(), current.id.language, elementId, current.totalWidth,
                current.totalHeight);
        Key oldEmoji = current.getKey(Key.CODE_EMOJI);
        Key newEmoji = next.getKey(Key.CODE_EMOJI);
        if (oldEmoji != null && newEmoji != null) {
            newEmoji.setEnabled(oldEmoji.isEnabled());
        }
        kv.setKeyboard(next);
    }
}
