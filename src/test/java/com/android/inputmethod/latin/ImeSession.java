package com.android.inputmethod.latin;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.inputmethodservice.InputMethodService;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralerix.inputmethod.keyboard.Key;
import com.bralerix.inputmethod.keyboard.ui.view.keyboard.KeyboardView;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.lang.reflect.Method;

import layout.FunLayoutSizes;
import popup.PopupManager;

/** LatinIME bound to an EditText as the system does, its keyboard shown under the editor. */
public class ImeSession {

    public final LatinIME ime;
    public final EditText editText;
    public final View inputView;
    /** The session before: its keyboard leaves its window, so its views stop listening. */
    private static ImeSession last;

    public ImeSession(int inputType, int imeOptions) throws Exception {
        if (last != null && last.inputView.getParent() != null) {
            ((ViewGroup) last.inputView.getParent()).removeView(last.inputView);
        }
        last = this;
        // Popups of an earlier test's keyboard went with its windows.
        PopupManager.getInstance().getPopups().clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        editText = new EditText(activity);
        editText.setInputType(inputType);
        editText.setImeOptions(imeOptions);
        LinearLayout screen = new LinearLayout(activity);
        screen.setOrientation(LinearLayout.VERTICAL);
        screen.addView(editText);
        activity.setContentView(screen);
        EditorInfo editorInfo = new EditorInfo();
        InputConnection ic = editText.onCreateInputConnection(editorInfo);
        ime = Robolectric.setupService(LatinIME.class);
        Method doStartInput = InputMethodService.class.getDeclaredMethod("doStartInput",
                InputConnection.class, EditorInfo.class, boolean.class);
        doStartInput.setAccessible(true);
        doStartInput.invoke(ime, ic, editorInfo, false);
        inputView = ime.onCreateInputView();
        ime.setInputView(inputView);
        ime.onStartInputView(editorInfo, false);
        // The keyboard window under the editor, where the system shows it.
        ((ViewGroup) inputView.getParent()).removeView(inputView);
        screen.addView(inputView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        idle();
    }

    public static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger down and up on the middle of the key with that code, where the window shows it. */
    public void tap(int code) {
        KeyboardView keyboardView = FunLayoutSizes.getKeyboardView();
        Key key = keyboardView.getKeyboard().getKey(code);
        assertNotNull("no key " + code, key);
        int[] at = new int[2];
        keyboardView.getLocationInWindow(at);
        float x = at[0] + key.getX() + key.getWidth() / 2f + keyboardView.getPaddingLeft();
        float y = at[1] + key.getY() + key.getHeight() / 2f + keyboardView.getPaddingTop();
        touch(keyboardView.getRootView(), x, y);
    }

    /** A finger down and up on the middle of that view, where the window shows it. */
    public static void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        touch(view.getRootView(), at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
    }

    private static void touch(View window, float x, float y) {
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    public void type(String text) {
        for (char c : text.toCharArray()) {
            tap(c);
        }
    }

    /** The TextView in that tree that shows the text, or null. */
    public static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public String text() {
        return editText.getText().toString();
    }
}
