package handler;

import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import com.bralerix.inputmethod.keyboard.ActionListener;
import com.bralerix.inputmethod.keyboard.Key;
import com.bralerix.inputmethod.keyboard.Keyboard;
import com.bralerix.inputmethod.keyboard.PointerTracker;
import com.bralerix.inputmethod.keyboard.ui.presenter.base.BasePresenter;
import com.bralerix.inputmethod.keyboard.ui.view.keyboard.KeyboardView;

/**
 * Touch input of a {@link KeyboardView}: it is the view's OnTouchListener and hands each pointer's
 * down, move and up to that pointer's {@link PointerTracker}; the trackers report back through
 * {@link #handlePointer}, and the keys they press or let go of are redrawn.
 */
public class InputHandler extends BasePresenter implements View.OnTouchListener {

    @Override
    public void init(AttributeSet attrs) {
        super.init(attrs);
        view.setOnTouchListener(this);
    }

    private KeyboardView keyboardView() {
        return (KeyboardView) view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        KeyboardView kv = keyboardView();
        if (kv.getKeyboard() == null) {
            return false;
        }
        int action = event.getActionMasked();
        long time = event.getEventTime();
        if (action == MotionEvent.ACTION_MOVE) {
            for (int i = 0; i < event.getPointerCount(); i++) {
                PointerTracker tracker = kv.getOrCreatePointerTracker(event.getPointerId(i));
                if (tracker != null) {
                    tracker.onMoveEvent((int) event.getX(i), (int) event.getY(i), time);
                }
            }
            return true;
        }
        if (action == MotionEvent.ACTION_CANCEL) {
            reset();
            return true;
        }
        int index = event.getActionIndex();
        PointerTracker tracker = kv.getOrCreatePointerTracker(event.getPointerId(index));
        if (tracker == null) {
            return false;
        }
        int x = (int) event.getX(index);
        int y = (int) event.getY(index);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                tracker.onDownEvent(x, y, time);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                tracker.onUpEvent(x, y, time);
                break;
            default:
                break;
        }
        return true;
    }

    /** A tracker's pressed key changed: the keys it pressed and let go of are redrawn. */
    public void handlePointer(PointerTracker tracker) {
        KeyboardView kv = keyboardView();
        KeyPresenter presenter = kv.getKeyPresenter();
        Key previous = tracker.getPreviousKey();
        Key current = tracker.getCurrentKey();
        if (presenter != null) {
            presenter.onKeyChanged(previous);
            presenter.onKeyChanged(current);
        } else {
            kv.invalidateKey(previous);
            kv.invalidateKey(current);
        }
    }

    /** Whether a finger is down on this view. */
    public boolean isInputActive() {
        SparseArray<PointerTracker> trackers = keyboardView().getPointerTracker();
        for (int i = 0; i < trackers.size(); i++) {
            if (trackers.valueAt(i).isActive()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Types a text as the keyboard's own input (a suggestion, a text from a panel).
     *
     * @param key         the key it comes from, null when it comes from no key
     * @param dictType    which dictionary gave it, for the statistics (not kept by this model)
     * @param suggestType what kind of suggestion it is, for the statistics
     * @param inputMethod how it was entered (tap, gesture), for the statistics
     * @param selStart    the selection start when it was picked, for the statistics
     * @param composeStart the composing start when it was picked, for the statistics
     */
    public void commitText(Key key, String text, int dictType, int suggestType, int inputMethod, int selStart,
                           int composeStart) {
        if (text == null || text.isEmpty()) {
            return;
        }
        ActionListener listener = keyboardView().getActionListener();
        if (listener != null) {
            listener.onTextInput(text);
        }
    }

    /**
     * Brings the touch state up to the view's keyboard (after a layout): a tracker holding a key the
     * keyboard no longer has lets go of it.
     */
    public void refresh() {
        KeyboardView kv = keyboardView();
        Keyboard keyboard = kv.getKeyboard();
        SparseArray<PointerTracker> trackers = kv.getPointerTracker();
        for (int i = 0; i < trackers.size(); i++) {
            PointerTracker tracker = trackers.valueAt(i);
            Key key = tracker.getCurrentKey();
            if (key != null && (keyboard == null || !keyboard.hasKey(key))) {
                tracker.onCancelEvent();
            }
        }
    }

    /** Drops every touch in progress: pressed keys are let go of and nothing is typed. */
    public void reset() {
        SparseArray<PointerTracker> trackers = keyboardView().getPointerTracker();
        for (int i = 0; i < trackers.size(); i++) {
            trackers.valueAt(i).onCancelEvent();
        }
    }
}
