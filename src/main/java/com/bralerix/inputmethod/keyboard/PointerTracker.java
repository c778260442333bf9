package com.bralerix.inputmethod.keyboard;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;
import handler.InputHandler;
import handler.SecondaryHandler;

/**
 * Follows one finger (one pointer id) on the keyboard: on down it presses the key its
 * {@link KeyDetector} finds, on move it slides to the key under the finger, on up it types the key it
 * is on through the {@link ActionListener}. A repeatable key (delete) types again and again while
 * held; a long press hands the key to the {@link SecondaryHandler} (its popup character). Each change
 * of the pressed key is reported to the {@link InputHandler}, which redraws the keys.
 *
 * <p>Timings and switches come from the view's {@code R.styleable.MainKeyboardView} style through
 * {@link #setParameters}; they are shared by all trackers.
 */
public class PointerTracker {

    /** Whether the suggestion strip shows suggestions (set by the strip). */
    public static boolean suggestionsShown;

    private static final List<PointerTracker> ACTIVE = new ArrayList<>();

    private static int keyRepeatStartTimeout = 400;
    private static int keyRepeatInterval = 50;
    private static int longPressKeyTimeout = 400;
    private static int doubleTapShiftTimeout = 300;
    private static boolean slidingKeyInputEnabled = true;
    private static float touchSlop = 8f;

    private final int pointerId;
    private final Handler timer = new Handler(Looper.getMainLooper());
    private KeyDetector keyDetector;
    private ActionListener listener = ActionListener.EMPTY;
    private InputHandler inputHandler;
    private SecondaryHandler secondaryHandler;

    private Key currentKey;
    private Key previousKey;
    private boolean active;
    private int lastX;
    private int lastY;
    private long downTime;
    private int repeatCount;
    private boolean consumed;

    private final Runnable repeatKey = new Runnable() {
        @Override
        public void run() {
            Key key = currentKey;
            if (key == null || !active) {
                return;
            }
            repeatCount++;
            listener.onPressKey(key.getCode(), key, repeatCount, isSinglePointer());
            listener.onCodeInput(key.getCode(), keyX(), keyY(), true);
            timer.postDelayed(this, keyRepeatInterval);
        }
    };

    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            Key key = currentKey;
            if (key == null || !active || secondaryHandler == null) {
                return;
            }
            if (secondaryHandler.onLongPress(PointerTracker.this, key)) {
                // The long press typed something: the key's own code is not typed on up.
                consumed = true;
            }
        }
    };

    public PointerTracker(int pointerId) {
        this.pointerId = pointerId;
    }

    /** Reads the defaults that depend on the screen density. */
    public static void initResources(Resources res) {
        touchSlop = 8f * res.getDisplayMetrics().density;
    }

    /**
     * Reads the timings from an {@code R.styleable.MainKeyboardView} array; what it does not hold keeps
     * its value.
     */
    public static void setParameters(TypedArray a) {
        keyRepeatStartTimeout = a.getInt(R.styleable.MainKeyboardView_keyRepeatStartTimeout, keyRepeatStartTimeout);
        keyRepeatInterval = Math.max(a.getInt(R.styleable.MainKeyboardView_keyRepeatInterval, keyRepeatInterval), 1);
        longPressKeyTimeout = a.getInt(R.styleable.MainKeyboardView_longPressKeyTimeout, longPressKeyTimeout);
        doubleTapShiftTimeout = a.getInt(R.styleable.MainKeyboardView_doubleTapShiftTimeout, doubleTapShiftTimeout);
        slidingKeyInputEnabled = a.getBoolean(R.styleable.MainKeyboardView_slidingKeyInputEnabled,
                slidingKeyInputEnabled);
        touchSlop = a.getDimension(R.styleable.MainKeyboardView_keyHysteresisDistance, touchSlop);
    }

    /** Whether any finger is down on a keyboard. */
    public static boolean isAnyActive() {
        synchronized (ACTIVE) {
            return !ACTIVE.isEmpty();
        }
    }

    /** Two shift taps closer than this (ms) lock shift. */
    public static int getDoubleTapShiftTimeout() {
        return doubleTapShiftTimeout;
    }

    public static int getLongPressKeyTimeout() {
        return longPressKeyTimeout;
    }

    private static boolean isSinglePointer() {
        synchronized (ACTIVE) {
            return ACTIVE.size() <= 1;
        }
    }

    public int getPointerId() {
        return pointerId;
    }

    public void setKeyDetector(KeyDetector keyDetector) {
        this.keyDetector = keyDetector;
    }

    public KeyDetector getKeyDetector() {
        return keyDetector;
    }

    public void setActionListener(ActionListener listener) {
        this.listener = listener != null ? listener : ActionListener.EMPTY;
    }

    public ActionListener getActionListener() {
        return listener;
    }

    public void setInputHandler(InputHandler inputHandler) {
        this.inputHandler = inputHandler;
    }

    public void setSecondaryHandler(SecondaryHandler secondaryHandler) {
        this.secondaryHandler = secondaryHandler;
    }

    /** The key the finger is on, or null. */
    public Key getCurrentKey() {
        return currentKey;
    }

    /** The key the last event let go of (the finger slid off it or lifted), or null. */
    public Key getPreviousKey() {
        return previousKey;
    }

    public boolean isActive() {
        return active;
    }

    public int getLastX() {
        return lastX;
    }

    public int getLastY() {
        return lastY;
    }

    public long getDownTime() {
        return downTime;
    }

    public void onDownEvent(int x, int y, long eventTime) {
        if (active) {
            // A down without an up: the old touch is dropped.
            onCancelEvent();
        }
        previousKey = null;
        lastX = x;
        lastY = y;
        downTime = eventTime;
        active = true;
        synchronized (ACTIVE) {
            ACTIVE.add(this);
        }
        press(keyDetector == null ? null : keyDetector.detectHitKey(x, y));
        notifyHandler();
    }

    public void onMoveEvent(int x, int y, long eventTime) {
        if (!active) {
            return;
        }
        int dx = x - lastX;
        int dy = y - lastY;
        lastX = x;
        lastY = y;
        if (keyDetector == null || consumed) {
            return;
        }
        Key key = keyDetector.detectHitKey(x, y);
        if (key == currentKey) {
            return;
        }
        // Hysteresis: a small move at the edge of the pressed key stays on it.
        if (currentKey != null && key != null && dx * dx + dy * dy < touchSlop * touchSlop
                && currentKey.squaredDistanceToEdge(keyDetector.getTouchX(x), keyDetector.getTouchY(y))
                < touchSlop * touchSlop) {
            return;
        }
        if (!slidingKeyInputEnabled && currentKey != null) {
            return;
        }
        Key old = currentKey;
        release(true);
        previousKey = old;
        press(key);
        notifyHandler();
    }

    public void onUpEvent(int x, int y, long eventTime) {
        if (!active) {
            return;
        }
        onMoveEvent(x, y, eventTime);
        Key key = currentKey;
        cancelTimers();
        if (key != null && !consumed && repeatCount == 0) {
            if (key.getOutputText() != null) {
                listener.onTextInput(key.getOutputText());
            } else {
                listener.onCodeInput(key.getCode(), keyX(), keyY(), false);
            }
        }
        release(false);
        previousKey = key;
        finish();
    }

    /** The touch is dropped: the pressed key is let go of without typing. */
    public void onCancelEvent() {
        if (!active) {
            return;
        }
        Key key = currentKey;
        cancelTimers();
        if (key != null) {
            key.onReleased();
            currentKey = null;
            listener.onCancelInput();
        }
        previousKey = key;
        finish();
    }

    private void press(Key key) {
        repeatCount = 0;
        consumed = false;
        if (key == null || !key.isEnabled()) {
            currentKey = null;
            return;
        }
        currentKey = key;
        key.onPressed();
        listener.onPressKey(key.getCode(), key, 0, isSinglePointer());
        if (key.isRepeatable()) {
            timer.postDelayed(repeatKey, keyRepeatStartTimeout);
        } else if (secondaryHandler != null && secondaryHandler.hasSecondary(key)) {
            timer.postDelayed(longPress, longPressKeyTimeout);
        }
    }

    private void release(boolean withSliding) {
        cancelTimers();
        Key key = currentKey;
        if (key != null) {
            key.onReleased();
            currentKey = null;
            listener.onReleaseKey(key.getCode(), withSliding);
        }
    }

    private void finish() {
        active = false;
        synchronized (ACTIVE) {
            ACTIVE.remove(this);
        }
        notifyHandler();
    }

    private void cancelTimers() {
        timer.removeCallbacks(repeatKey);
        timer.removeCallbacks(longPress);
    }

    private void notifyHandler() {
        if (inputHandler != null) {
            inputHandler.handlePointer(this);
        }
    }

    private int keyX() {
        return keyDetector == null ? lastX : keyDetector.getTouchX(lastX);
    }

    private int keyY() {
        return keyDetector == null ? lastY : keyDetector.getTouchY(lastY);
    }
}
