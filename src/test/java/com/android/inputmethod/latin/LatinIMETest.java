/*
 * Drives LatinIME end to end through ImeSession on a fixed screen configuration. start builds a
 * fresh session and copies its IME, editor and input view into fields. tap and type pass through
 * to the session, which touches key centers in window coordinates. Preferences are written through
 * PrefUtils before or after start to show when they take effect. The tests cover the show and hide
 * broadcasts, the touchable inset, typing, delete and enter, haptics and key sounds, password
 * fields, clipboard paste, float-mode resizing and theme text colors.
 */
package com.android.inputmethod.latin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.inputmethodservice.InputMethodService;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.InputType;
import android.view.MotionEvent;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSoundPool;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import board.BoardType;
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import layout.FunLayoutSizes;
import settings.SearchHistoryStore;
import sound.SoundPlayer;
import util.system.DensityUtils;
import util.system.PrefUtils;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class LatinIMETest {

    private LatinIME ime;
    private EditText editText;
    private View inputView;
    private ImeSession session;

    /**
     * A test may call start more than once; each call replaces every field with the new session's
     * objects.
     */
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
        // The receiver keeps only the text after the last dot, so each full action name is
        // recorded as KEYBOARD_SHOWN or KEYBOARD_HIDDEN.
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
        // LocalBroadcastManager delivers through the main looper, so the receiver runs only after
        // this idle.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("KEYBOARD_SHOWN", "KEYBOARD_HIDDEN"), actions);
    }

    @Test
    public void touchableAreaStartsAtTheTopOfTheKeys() throws Exception {
        start(InputType.TYPE_CLASS_TEXT, 0);
        InputMethodService.Insets insets = new InputMethodService.Insets();
        ime.onComputeInsets(insets);
        // keysTop is the input view height minus the keyboard container height; for example, 1000
        // px minus 700 px puts it 300 px down.
        int keysTop = inputView.getHeight() - FunLayoutSizes.getKeyboardContainer().getHeight();
        // In region mode only the touchable region takes touches, so the area above keysTop passes
        // through to the app.
        assertEquals(InputMethodService.Insets.TOUCHABLE_INSETS_REGION, insets.touchableInsets);
        assertEquals(keysTop, insets.touchableRegion.getBounds().top);
        assertEquals(keysTop, insets.contentTopInsets);
    }

    @Test
    public void touchedKeysTypeIntoTheEditor() throws Exception {
        // The multi-line flag makes code 10 insert "\n" instead of running an editor action.
        start(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, 0);
        type("hi");
        tap(' ');
        tap(-1);
        type("Yo");
        tap(-5);
        // Trace: "hi", then a space, then "Yo" gives "hi Yo"; -5 removes the "o" and 10 adds a
        // newline, giving "hi Y\n".
        tap(10);
        assertEquals("hi Y\n", editText.getText().toString());
    }

    @Test
    public void aKeyTouchVibratesForTheSetTimeWhileHapticFeedbackIsOn() throws Exception {
        // The duration is 30 ms and haptics start off, so tapping 'a' does not vibrate. Haptics
        // are switched on only after start, and the next tap vibrates for 30 ms, which shows the
        // setting is read at tap time.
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
        // Delete on empty text does nothing. Then "a" and two deletes leave the text empty again,
        // and "b" shows the editor still accepts input.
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
        // A number field and a capitalized text field start on different keyboard element ids;
        // typing "Ok" afterwards shows the second session works.
        assertEquals(3, FunLayoutSizes.getKeyboardView().getKeyboard().id.elementId);
        start(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES, 0);
        assertEquals(1, FunLayoutSizes.getKeyboardView().getKeyboard().id.elementId);
        type("Ok");
        assertEquals("Ok", editText.getText().toString());
    }

    @Test
    public void enterRunsTheEditorsActionInsteadOfANewLine() throws Exception {
        // With the search action, code 10 calls the editor's action listener once with
        // IME_ACTION_SEARCH and leaves the text as "go".
        start(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_SEARCH);
        List<Integer> editorActions = new ArrayList<>();
        editText.setOnEditorActionListener((v, actionId, event) -> editorActions.add(actionId));
        type("go");
        tap(10);
        assertEquals("go", editText.getText().toString());
        assertEquals(List.of(EditorInfo.IME_ACTION_SEARCH), editorActions);
        assertFalse(editText.getText().toString().contains("\n"));
    }

    @Test
    public void theBottomRowTakesTouchesWhereTheWindowShowsIt() throws Exception {
        start(InputType.TYPE_CLASS_TEXT, 0);
        // The comma, space and period keys sit on the bottom row, so they check that touches land
        // where the window draws that row.
        type("a, .");
        assertEquals("a, .", editText.getText().toString());
    }

    @Test
    public void keysPlayTheAppliedSoundPackAtTheSetVolumeWhileTheSoundSettingIsOn() throws Exception {
        Context app = ApplicationProvider.getApplicationContext();
        // The pack file is created under the app's files directory, at the path the playback
        // assertions check.
        File normal = new File(app.getFilesDir(), "sound/drum/normal.ogg");
        normal.getParentFile().mkdirs();
        Files.write(normal.toPath(), new byte[1]);
        // Volume 30 reaches the pool as 0.3f, that is 30 / 100, in the assertion below.
        PrefUtils.putInt(app, "pref_key_volume", 30);
        // A trampoline scheduler runs work that was scheduled on the io scheduler right away on
        // the calling thread. The finally block resets RxJava so other tests keep the defaults.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            start(InputType.TYPE_CLASS_TEXT, 0);
            // What applying the pack does (SoundContentViewModel.applySound), then the keyboard shows.
            SearchHistoryStore.setSoundPack(app, "drum");
            SearchHistoryStore.setSoundEnabled(true);
            AudioHapticManager.getInstance().setSoundPlayer(new SoundPlayer(new SoundPool(1, 0, 0), app, "drum"));
            ime.onWindowShown();
            // soundPool is private, so it is read by reflection to reach its Robolectric shadow.
            Field poolField = AudioHapticManager.class.getDeclaredField("soundPool");
            poolField.setAccessible(true);
            ShadowSoundPool pool = Shadows.shadowOf((SoundPool) poolField.get(AudioHapticManager.getInstance()));
            tap('a');
            assertEquals(0.3f, pool.getPathPlaybacks(normal.getPath()).get(0).leftVolume, 0.001f);

            PrefUtils.putBoolean(app, "pref_sound_on", false);
            // onWindowShown runs again after sound is switched off, the same step used after the
            // pack was applied. clearPlayed then drops the earlier playback so only 'b' counts.
            ime.onWindowShown();
            pool.clearPlayed();
            tap('b');
            assertFalse(pool.wasPathPlayed(normal.getPath()));
        } finally {
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void aPasswordFieldShowsNoCandidates() throws Exception {
        start(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, 0);
        // For "hel" a normal field shows "held" on the strip (see the theme test); finding no such
        // text shows the password field has no candidates.
        type("hel");
        assertEquals("hel", editText.getText().toString());
        assertNull(ImeSession.findText(inputView, "held"));
    }

    @Test
    public void aClipPastedWhileAWordIsTypedFollowsTheWord() throws Exception {
        start(InputType.TYPE_CLASS_TEXT, 0);
        ((ClipboardManager) editText.getContext().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("n", "42"));
        type("ab");
        FunLayoutSizes.showBoard(BoardType.BOARD_CLIPBOARD, null);
        ImeSession.idle();
        ImeSession.findText(inputView, "42").performClick();
        inputView.findViewById(R.id.back_btn).performClick();
        type("z");
        assertEquals("ab42z", editText.getText().toString());
    }

    private View openSizePopup() throws Exception {
        // Float mode is set before start so the session shows the size control. Each call builds a
        // new session and returns the content view of the newest popup.
        PrefUtils.putBoolean(ApplicationProvider.getApplicationContext(), "pref_float_mode", true);
        start(InputType.TYPE_CLASS_TEXT, 0);
        inputView.findViewById(R.id.float_mode_size).performClick();
        ImeSession.idle();
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void inFloatModeTheSizeHandleResizesDoneSavesAndResetRestores() throws Exception {
        View popup = openSizePopup();
        int height = FunLayoutSizes.getKeyboardHeight();
        View handle = popup.findViewById(R.id.dragview_top);
        long now = SystemClock.uptimeMillis();
        // The top handle is dragged from y 1500 up to 1400, which is 100 px, so Done saves a
        // height 100 px larger.
        handle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 1500, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 1400, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 1400, 0));
        ImeSession.idle();
        View done = popup.findViewById(R.id.finish_resize);
        // Done must be visible and laid out before it is clicked.
        assertTrue(done.isShown() && done.getHeight() > 0);
        done.performClick();
        assertEquals(height + 100, FunLayoutSizes.getKeyboardHeight());

        openSizePopup().findViewById(R.id.restore_default).performClick();
        // Reset restores the default height of 216 dp, converted to pixels with the IME's density.
        assertEquals(DensityUtils.dp2px(ime, 216f), FunLayoutSizes.getKeyboardHeight());
    }

    @Test
    public void theBuiltInThemesColoursShowOnTheDarkStripAndBoards() throws Exception {
        start(InputType.TYPE_CLASS_TEXT, 0);
        type("hel");
        // "held" is a candidate on the strip, and "Clipboard" is a label on the clipboard board.
        assertReadable(ImeSession.findText(inputView, "held").getCurrentTextColor());
        FunLayoutSizes.showBoard(BoardType.BOARD_CLIPBOARD, null);
        ImeSession.idle();
        assertReadable(ImeSession.findText(inputView, "Clipboard").getCurrentTextColor());
    }

    private static void assertReadable(int color) {
        // Readable means fully opaque with luminance above 0.5, that is light text; a failing
        // color is reported in hex.
        assertTrue(Integer.toHexString(color), Color.alpha(color) == 255 && Color.luminance(color) > 0.5f);
    }
}
