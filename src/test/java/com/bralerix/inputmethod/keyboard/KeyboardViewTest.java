/*
 * Tests KeyboardView with native graphics so drawing produces real pixels. setUp loads the English
 * alphabet keyboard at 1000 by 480 into a view inside a plain activity. It also wraps pointer 0's
 * action listener so each typed code or text is recorded in typed before going on to the view's
 * own listener. tap sends a down and an up event at a key's centre. The tests cover layout, hit
 * detection and drawing, typing, shift by single and double tap, and the symbol pages, the latter
 * read from keyboard.id.elementId.
 */
package com.bralerix.inputmethod.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.bralerix.inputmethod.keyboard.ui.view.keyboard.KeyboardView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeyboardViewTest {

    private static final int WIDTH = 1000;
    private static final int HEIGHT = 480;

    private Activity activity;
    private KeyboardView view;
    /** What the key presses asked to type, in order (codes, and texts as "text:..."). */
    private final List<String> typed = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new KeyboardView(activity, null);
        FrameLayout root = new FrameLayout(activity);
        // -2 is WRAP_CONTENT, so the view's size comes from its own measuring, which the layout
        // test checks.
        root.addView(view, new FrameLayout.LayoutParams(-2, -2));
        activity.setContentView(root);
        view.setKeyboard(Keyboard.load(activity, "en", Keyboard.ELEMENT_ALPHABET, WIDTH, HEIGHT));
        // Running posted main-looper work lets the view settle before the listener is wrapped and
        // keys are tapped.
        ShadowLooper.idleMainLooper();

        // Records each code on its way to the view's own listener (which switches pages and sends
        // the code on to input.InputManager).
        ActionListener real = view.getActionListener();
        // Only pointer 0's tracker is wrapped; single-pointer events from MotionEvent.obtain use
        // pointer id 0, so tap always goes through this wrapper.
        view.getOrCreatePointerTracker(0).setActionListener(new ActionListener.Adapter() {
            @Override
            public void onPressKey(int code, Key key, int repeatCount, boolean isSinglePointer) {
                real.onPressKey(code, key, repeatCount, isSinglePointer);
            }

            @Override
            public void onReleaseKey(int code, boolean withSliding) {
                real.onReleaseKey(code, withSliding);
            }

            @Override
            public void onCodeInput(int code, int x, int y, boolean isKeyRepeat) {
                // Non-negative codes become their characters, for example 'g' gives "g" and 10
                // gives "\n". Negative codes stay numbers, so -5 gives "-5".
                typed.add(code >= 0 ? new String(Character.toChars(code)) : String.valueOf(code));
                real.onCodeInput(code, x, y, isKeyRepeat);
            }

            @Override
            public void onTextInput(String text) {
                typed.add("text:" + text);
                real.onTextInput(text);
            }
        });
    }

    private void tap(int code) {
        Key key = view.getKeyboard().getKey(code);
        assertNotNull("no key " + code + " on " + view.getKeyboard(), key);
        // Key coordinates are relative to the keyboard, so adding the view's padding turns the key
        // centre into a view coordinate.
        float x = key.getX() + key.getWidth() / 2f + view.getPaddingLeft();
        float y = key.getY() + key.getHeight() / 2f + view.getPaddingTop();
        long now = SystemClock.uptimeMillis();
        // Input is active only between the down and the up, which each tap asserts on both sides.
        assertTrue(view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0)));
        assertTrue(view.isInputActive());
        assertTrue(view.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, x, y, 0)));
        assertFalse(view.isInputActive());
    }

    @Test
    public void layoutHasTheKeysAndTheDetectorFindsThem() {
        Keyboard keyboard = view.getKeyboard();
        assertEquals(WIDTH, keyboard.totalWidth);
        assertEquals(HEIGHT, keyboard.totalHeight);
        // Four rows share the height: 480 / 4 = 120.
        assertEquals(HEIGHT / 4, keyboard.rowHeight);
        assertEquals(0, keyboard.id.elementId);
        assertFalse(view.isSplitting());
        for (int code : new int[]{'q', 'p', 'a', 'l', 'z', 'm', -1, -5, -2, -7, ',', ' ', '.', 10}) {
            assertNotNull("key " + code, keyboard.getKey(code));
        }
        Key q = keyboard.getKey('q');
        assertEquals("q", q.getLabel());
        assertEquals("1", q.getHintLabel());
        assertTrue(keyboard.getKey(-5).isRepeatable());
        assertTrue(keyboard.getKey(10).isFunctional());

        KeyDetector detector = view.getKeyDetector();
        for (Key key : keyboard.getKeys()) {
            // Each key's own centre, with integer halves, must hit that exact key.
            assertSame(key, detector.detectHitKey(key.getX() + key.getWidth() / 2, key.getY() + key.getHeight() / 2));
        }
        // In the gap between 'q' and 'w' the touch still finds one of them; left of 'a' (the row is
        // centred) finds 'a'.
        Key w = keyboard.getKey('w');
        Key between = detector.detectHitKey((q.getX() + q.getWidth() + w.getX()) / 2, q.getY() + 5);
        assertTrue(between == q || between == w);
        Key a = keyboard.getKey('a');
        // x = 2 lies left of the centred row, so the detector must pick the nearest key.
        assertSame(a, detector.detectHitKey(2, a.getY() + a.getHeight() / 2));

        // The view takes the keyboard's size and draws keys over its background.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(WIDTH, view.getMeasuredWidth());
        assertEquals(HEIGHT, view.getMeasuredHeight());
        view.layout(0, 0, WIDTH, HEIGHT);
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int background = bitmap.getPixel(1, 1);
        // A point 4 px inside the key's lower-left corner must differ from the background pixel at
        // (1, 1), which shows keys are drawn over it.
        int keyPixel = bitmap.getPixel(q.getX() + 4, q.getY() + q.getHeight() - 4);
        assertNotEquals(background, keyPixel);
    }

    @Test
    public void aTouchOnAKeyTypesIt() {
        tap('g');
        tap(' ');
        tap(-5);
        tap(10);
        // Enter's code 10 is recorded as "\n", and none of these taps leaves the alphabet page.
        assertEquals(List.of("g", " ", "-5", "\n"), typed);
        assertEquals(0, view.getKeyboard().id.elementId);
    }

    @Test
    public void shiftTypesOneCapitalThenReturns() {
        // One shift tap moves to page 1 in shift mode 1. There the detector maps 'h' to 'H', and
        // typing one capital returns to page 0.
        tap(-1);
        assertEquals(1, view.getKeyboard().id.elementId);
        assertEquals(1, view.getShiftMode());
        assertNotNull(view.getKeyboard().getKey('H'));
        assertEquals('H', view.getKeyDetector().translateCode('h'));
        tap('H');
        assertEquals(0, view.getKeyboard().id.elementId);
        tap('i');
        assertEquals(List.of("-1", "H", "i"), typed);

        // A second tap after the double-tap timeout turns shift off again.
        tap(-1);
        // A full virtual second passes the double-tap timeout, so the next tap counts as a single
        // tap and turns shift off from page 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(-1);
        assertEquals(0, view.getKeyboard().id.elementId);
    }

    @Test
    public void doubleTapLocksShift() {
        tap(-1);
        // Two quick taps lock shift on page 2 with the shift key on. Capitals do not release it; a
        // single tap after the timeout does.
        tap(-1);
        assertEquals(2, view.getKeyboard().id.elementId);
        assertTrue(view.getKeyboard().getKey(-1).isOn());
        tap('A');
        tap('B');
        assertEquals(2, view.getKeyboard().id.elementId);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(-1);
        assertEquals(0, view.getKeyboard().id.elementId);
        assertEquals(List.of("-1", "-1", "A", "B", "-1"), typed);
    }

    @Test
    public void symbolsKeySwitchesPages() {
        // With the emoji key disabled, the symbol page (page 3, shift mode 3) shows key -7 as
        // disabled.
        view.setEmojiKeyEnabled(false);
        tap(-2);
        assertEquals(3, view.getKeyboard().id.elementId);
        assertEquals(3, view.getShiftMode());
        assertFalse(view.getKeyboard().getKey(-7).isEnabled());
        tap('1');
        tap('@');
        // On the symbol pages, -1 toggles between pages 3 and 4, and -2 goes back to the alphabet
        // page.
        tap(-1);
        assertEquals(4, view.getKeyboard().id.elementId);
        tap('\\');
        tap(-1);
        assertEquals(3, view.getKeyboard().id.elementId);
        tap(-2);
        assertEquals(0, view.getKeyboard().id.elementId);
        assertEquals(List.of("-2", "1", "@", "-1", "\\", "-1", "-2"), typed);
    }
}
