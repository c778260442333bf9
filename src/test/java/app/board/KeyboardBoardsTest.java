/*
 * Drives the keyboard's function boards through a live LatinIME session: the clipboard board, the
 * menu with its themes panel, subscribe icon and dismiss button, and the language picker opened by
 * holding space. startKeyboard opens a new ImeSession and keeps its EditText, input view and host
 * activity in fields that each test uses. idle runs posted main-looper work between an action and
 * the checks that need its result.
 */
package app.board;

import static com.android.inputmethod.latin.ImeSession.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.inputmethod.latin.LatinIME;
import com.android.inputmethod.latin.LocaleManager;
import com.bralerix.app.ui.subscribe.SubscribeActivity;
import com.bralerix.inputmethod.keyboard.Key;
import com.bralerix.inputmethod.keyboard.ui.view.keyboard.KeyboardView;
import com.bralerix.subtype.SubtypeManager;
import com.bralerix.subtype.SubtypeStore;
import com.bralerix.ui.MyDownloadsActivity;
import com.bralerix.utils.IntentPack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;


import com.android.inputmethod.latin.ImeSession;

import board.BoardType;
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;
import layout.FunLayoutSizes;
import util.system.PrefUtils;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class KeyboardBoardsTest {

    private EditText editText;
    private View inputView;
    private Activity activity;

    /** Binds LatinIME to an EditText as the system does, and shows its keyboard. */
    private void startKeyboard() throws Exception {
        ImeSession session = new ImeSession(InputType.TYPE_CLASS_TEXT, 0);
        // The host activity comes from the EditText's context; tests use it for system services
        // such as the clipboard.
        activity = (Activity) session.editText.getContext();
        editText = session.editText;
        inputView = session.inputView;
    }

    private void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void clipboardBoardPastesAPickedClipAndBackCloses() throws Exception {
        startKeyboard();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("a", "first copy"));
        // Showing, hiding and reopening the board around the second copy checks that it picks up a
        // clip copied while it was closed.
        FunLayoutSizes.showBoard(BoardType.BOARD_CLIPBOARD, null);
        FunLayoutSizes.hideBoard(BoardType.BOARD_CLIPBOARD);
        clipboard.setPrimaryClip(ClipData.newPlainText("b", "second copy"));
        FunLayoutSizes.showBoard(BoardType.BOARD_CLIPBOARD, null);
        idle();

        // While a board is up, the keys are not shown.
        assertFalse(FunLayoutSizes.isInputBoardShown());
        assertNotNull(findText(inputView, "Clipboard"));
        TextView second = findText(inputView, "second copy");
        TextView first = findText(inputView, "first copy");
        // Both clips share one parent, and the newer one is placed before the older.
        assertTrue(((ViewGroup) first.getParent()).indexOfChild(second) < ((ViewGroup) first.getParent()).indexOfChild(first));
        first.performClick();
        // The EditText was empty, so a tapped clip leaves exactly its text.
        assertEquals("first copy", editText.getText().toString());

        // Back closes the board and the keys return.
        inputView.findViewById(R.id.back_btn).performClick();
        assertTrue(FunLayoutSizes.isInputBoardShown());
    }

    @Test
    public void menuOpensThemePanelAndManageThemesStartsMyDownloads() throws Exception {
        startKeyboard();
        FunLayoutSizes.showBoard(BoardType.BOARD_MENU, null);
        idle();
        RecyclerView grid = inputView.findViewById(R.id.recycler_view);
        // The menu grid lays its items out four to a row.
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertNotNull(findText(inputView, "Clipboard"));

        ((View) findText(inputView, "Themes").getParent()).performClick();
        // Opening Themes hides the menu grid inside the same board and shows the manage icon.
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(View.VISIBLE, inputView.findViewById(R.id.manage_theme_iv).getVisibility());
        inputView.findViewById(R.id.manage_theme_iv).performClick();
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The started intent carries its target as an IntentPack under "key_intent", so the class
        // name is read from there.
        IntentPack wrapped = started.getParcelableExtra("key_intent");
        assertEquals(MyDownloadsActivity.class.getName(), wrapped.getClassName());
        // Launching the screen also puts the keys back.
        assertTrue(FunLayoutSizes.isInputBoardShown());
    }

    @Test
    public void theMenuEntryOpensTheMenuAndBackInTheThemesPanelReturnsToIt() throws Exception {
        startKeyboard();
        ViewGroup entries = FunLayoutSizes.getFunctionStripView().findViewById(R.id.entry_container);
        // The strip's last entry is the menu one, as the board type assert shows.
        entries.getChildAt(entries.getChildCount() - 1).performClick();
        idle();
        assertEquals(BoardType.BOARD_MENU, FunLayoutSizes.getCurrentBoard().getCurrentType());
        View grid = inputView.findViewById(R.id.recycler_view);
        ((View) findText(inputView, "Themes").getParent()).performClick();
        idle();
        View back = inputView.findViewById(R.id.back_btn);
        // The manage icon must sit right of the back button, not over it.
        assertTrue(inputView.findViewById(R.id.manage_theme_iv).getLeft() >= back.getRight());
        back.performClick();
        // Back in the themes panel returns to the menu grid rather than closing the board.
        assertEquals(View.VISIBLE, grid.getVisibility());
    }

    @Test
    public void holdingSpaceOpensTheLanguagesAndASwipePicksTheNextOne() throws Exception {
        // Two enabled languages give the swipe a next one to move to.
        PrefUtils.putString(RuntimeEnvironment.getApplication(), "pref_enabled_subtypes", "en_US,de_DE");
        startKeyboard();
        String before = SubtypeManager.getInstance().getCurrentSubtype().getDisplayName();
        KeyboardView keys = FunLayoutSizes.getKeyboardView();
        Key space = keys.getKeyboard().getKey(Key.CODE_SPACE);
        long now = SystemClock.uptimeMillis();
        // A down with no up, 5 px inside the space key; idling one second lets the hold open the
        // language panel.
        keys.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, space.getX() + 5, space.getY() + 5, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View languages = inputView.findViewById(R.id.language_container);
        assertTrue(languages.isShown());
        // The swipe starts at x = 900 at mid-height and moves left in 50 px steps, each 50 ms
        // later: x = 850 at now + 50 down to x = 400 at now + 500, then up at now + 600.
        float y = languages.getHeight() / 2f;
        languages.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 900, y, 0));
        for (int x = 850; x >= 400; x -= 50) {
            languages.dispatchTouchEvent(MotionEvent.obtain(now, now + 900 - x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        languages.dispatchTouchEvent(MotionEvent.obtain(now, now + 600, MotionEvent.ACTION_UP, 400, y, 0));
        idle();
        // The swipe changes the current subtype and closes the panel back to the keys.
        assertNotEquals(before, SubtypeManager.getInstance().getCurrentSubtype().getDisplayName());
        assertTrue(FunLayoutSizes.isInputBoardShown());
        // Restores the first enabled subtype, stores it and updates the locale, so the session is
        // left on it for later tests.
        SubtypeManager.getInstance().setCurrentSubtype(SubtypeManager.getInstance().getEnabledSubtypes().get(0));
        SubtypeStore.getInstance().save();
        LocaleManager.getInstance().updateSubtype();
    }

    @Test
    public void theMenusVipIconOpensTheSubscribeScreen() throws Exception {
        startKeyboard();
        FunLayoutSizes.showBoard(BoardType.BOARD_MENU, null);
        idle();
        inputView.findViewById(R.id.vipIV).performClick();
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The subscribe screen is reached through the same IntentPack wrapper under "key_intent".
        IntentPack wrapped = started.getParcelableExtra("key_intent");
        assertEquals(SubscribeActivity.class.getName(), wrapped.getClassName());
    }

    @Test
    public void menuDismissButtonBringsTheKeysBack() throws Exception {
        startKeyboard();
        FunLayoutSizes.showBoard(BoardType.BOARD_MENU, null);
        idle();
        assertFalse(FunLayoutSizes.isInputBoardShown());
        inputView.findViewById(R.id.dismiss_btn).performClick();
        assertTrue(FunLayoutSizes.isInputBoardShown());
    }
}
