package com.android.inputmethod.latin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.inputmethodservice.InputMethodService;
import android.os.Looper;
import android.os.Vibrator;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.test.core.app.ApplicationProvider;

import com.bralerix.inputmethod.keyboard.ui.view.keyboard.InputRootView;
import com.bralerix.inputmethod.keyboard.ui.view.keyboard.KeyboardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import layout.FunLayoutSizes;
import util.system.PrefUtils;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class LatinIMETest {

    private LatinIME ime;
    private EditText editText;
    private View inputView;
    private ImeSession session;

    private void start(int inputType, int imeOptions) throws Exception {
        session = new ImeSession(inputType, imeOptions);
        ime = session.ime;
        editText = session.editText;
        inputView = session.inputView;
    }

    private void tap(int code) {
        session.tap(code);
    }

    private void type(String text) {
        session.type(text);
    }

    @Test
    public void showsTheKeyboardWindowAndTellsWhenItShowsAndHides() throws Exception {
        start(InputType.TYPE_CLASS_TEXT, 0);
        assertTrue(inputView instanceof InputRootView);
        KeyboardView keyboardView = FunLayoutSizes.getKeyboardView();
        assertNotNull(keyboardView);
        assertTrue(keyboardView.getKeyboard().getKeys().size() > 26);
        assertTrue(keyboardView.getHeight() > 0);

        List<String> actions = new ArrayList<>();
        IntentFilter filter = new IntentFilter("coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.KEYBOARD_SHOWN");
        filter.addAction("coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.KEYBOARD_HIDDEN");
        LocalBroadcastManager.getInstance(ime).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                actions.add(intent.getAction().substring(intent.getAction().lastIndexOf('.') + 1));
            }
        }, filter);
        ime.onWindowShown();
        ime.onWindowHidden();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("KEYBOARD_SHOWN", "KEYBOARD_HIDDEN"), actions);
    }

    @Test
    public void touchableAreaStartsAtTheTopOfTheKeys() throws Exception {
        start(InputType.TYPE_CLASS_TEXT, 0);
        InputMethodService.Insets insets = new InputMethodService.Insets();
        ime.onComputeInsets(insets);
        int keysTop = inputView.getHeight() - FunLayoutSizes.getKeyboardContainer().getHeight();
        assertEquals(InputMethodService.Insets.TOUCHABLE_INSETS_REGION, insets.touchableInsets);
        assertEquals(keysTop, insets.touchableRegion.getBounds().top);
        assertEquals(keysTop, insets.contentTopInsets);
    }

    @Test
    public void touchedKeysTypeIntoTheEditor() throws Exception {
        start(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, 0);
        type("hi");
        tap(' ');
        tap(-1);
        type("Yo");
        tap(-5);
        tap(10);
        assertEquals("hi Y\n", editText.getText().toString());
    }

    @Test
    public void aKeyTouchVibratesForTheSetTimeWhileHapticFeedbackIsOn() throws Exception {
        PrefUtils.putInt(ApplicationProvider.getApplicationContext(), "pref_vibration_duration", 30);
        PrefUtils.putBoolean(ApplicationProvider.getApplicationContext(), "pref_haptic_on", false);
        start(InputType.TYPE_CLASS_TEXT, 0);
        Vibrator vibrator = (Vibrator) ime.getSystemService(Context.VIBRATOR_SERVICE);
        tap('a');
        assertFalse(Shadows.shadowOf(vibrator).isVibrating());
        PrefUtils.putBoolean(ime, "pref_haptic_on", true);
        tap('b');
        assertTrue(Shadows.shadowOf(vibrator).isVibrating());
        assertEquals(30, Shadows.shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void deleteAtTheStartOfTheTextDeletesNothing() throws Exception {
        start(InputType.TYPE_CLASS_TEXT, 0);
        tap(-5);
        type("a");
        tap(-5);
        tap(-5);
        assertEquals("", editText.getText().toString());
        type("b");
        assertEquals("b", editText.getText().toString());
    }

    @Test
    public void theEditorTypeChoosesTheFirstKeys() throws Exception {
        start(InputType.TYPE_CLASS_NUMBER, 0);
        assertEquals(3, FunLayoutSizes.getKeyboardView().getKeyboard().id.elementId);
        start(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES, 0);
        assertEquals(1, FunLayoutSizes.getKeyboardView().getKeyboard().id.elementId);
        type("Ok");
        assertEquals("Ok", editText.getText().toString());
    }

    @Test
    public void enterRunsTheEditorsActionInsteadOfANewLine() throws Exception {
        start(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_SEARCH);
        List<Integer> editorActions = new ArrayList<>();
        editText.setOnEditorActionListener((v, actionId, event) -> editorActions.add(actionId));
        type("go");
        tap(10);
        assertEquals("go", editText.getText().toString());
        assertEquals(List.of(EditorInfo.IME_ACTION_SEARCH), editorActions);
        assertFalse(editText.getText().toString().contains("\n"));
    }
}
