/*
 * Drives the keyboard's fun panel end to end under Robolectric. openFunPanel starts a stub server,
 * binds an ImeSession to an EditText and taps the emoji key. Each test then finds views in the
 * input view's tree, clicks or touches them, and checks what reaches the EditText. find polls the
 * tree and idles the main looper between passes, because the panel fills its pages from background
 * loads. openWith reopens the panel through FunLayoutSizes.showBoard with a launch extra, which
 * leads to kaomoji, hashtag, Halloween GIF or quote pages. editText and inputView are set only by
 * openFunPanel, so every test calls it first.
 */
package com.bralerix.inputmethod.keyboard.ui.view.fun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.inputmethod.latin.LatinIME;
import com.bralerix.inputmethod.hashtag.app.details.HashTagDetailActivity;
import com.bralerix.inputmethod.keyboard.Key;
import com.bralerix.request.RequestManager;
import com.bralerix.inputmethod.keyboard.ui.model.fun.FunModel;
import com.bralerix.widget.RatioFrameLayout;
import com.bralerix.widget.viewpagerindicator.RecyclerViewIndicator;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import com.android.inputmethod.latin.ImeSession;

import board.BoardType;
import emoji.EmojiView;
import functype.FunTypeCode;
import layout.FunLayoutSizes;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class FunPanelTest {

    private EditText editText;
    private View inputView;

    /** Binds LatinIME to an EditText as the system does, and touches the emoji key. */
    private void openFunPanel() throws Exception {
        // The stub server has to be running before RequestManager is initialised and the panel
        // asks for its pages.
        StubServer.start();
        RequestManager.getInstance().init(RuntimeEnvironment.getApplication());
        ImeSession session = new ImeSession(InputType.TYPE_CLASS_TEXT, 0);
        editText = session.editText;
        inputView = session.inputView;
        session.tap(Key.CODE_EMOJI);
        // Waiting for this cell proves the emoji page has loaded before the test goes on; if it
        // never shows, find throws.
        cell("\uD83D\uDE00");
    }

    private void idle() {
        // Runs the tasks queued on the paused main looper, so posted UI updates land before the
        // next check.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first shown view that passes, waiting for the panel's background loads. */
    private <T extends View> T find(Class<T> type, Predicate<T> test) throws InterruptedException {
        // Makes up to 100 passes with a 20 ms sleep each, about two seconds plus idle time, before
        // failing. The tree is collected again on each pass because pages are rebuilt as data
        // arrives.
        for (int i = 0; i < 100; i++) {
            List<View> all = new ArrayList<>();
            collect(inputView, all);
            for (View v : all) {
                // isShown rejects views inside hidden pages or tabs, so a matching cell on an
                // off-screen page is not returned.
                if (type.isInstance(v) && v.isShown() && test.test(type.cast(v))) {
                    return type.cast(v);
                }
            }
            Thread.sleep(20);
            idle();
        }
        throw new AssertionError("not shown: " + type.getSimpleName());
    }

    /**
     * Collects depth-first, each parent before its children, so find returns the first match in
     * that order.
     */
    private static void collect(View view, List<View> out) {
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private EmojiView cell(String emoji) throws InterruptedException {
        // Emoji cells are matched by content description rather than by drawn text.
        return find(EmojiView.class, v -> emoji.contentEquals(v.getContentDescription()));
    }

    private void openTab(int position) throws InterruptedException {
        RecyclerViewIndicator tabs = find(RecyclerViewIndicator.class, v -> true);
        // The holder is null for a position with no bound view, so the tab at that position must
        // already be laid out.
        tabs.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    @Test
    public void theEmojiKeyOpensTheEmojiBoardAndATapTypesTheEmoji() throws Exception {
        openFunPanel();
        FunContainerView panel = find(FunContainerView.class, v -> true);
        assertEquals(FunModel.FunType.FUN_TYPE_EMOJI, panel.getCurrentFunType());
        cell("\uD83D\uDE02").performClick();
        cell("\uD83D\uDE0E").performClick();
        // Each tap appends its emoji in order with no separator between them.
        assertEquals("\uD83D\uDE02\uD83D\uDE0E", editText.getText().toString());

        // After the two taps, tab 0 must show both typed emoji.
        openTab(0);
        assertNotNull(cell("\uD83D\uDE02"));
        assertNotNull(cell("\uD83D\uDE0E"));

        // Touching the ABC label brings the letter board back.
        ImeSession.touch(find(TextView.class, v -> "ABC".contentEquals(v.getText())));
        assertTrue(FunLayoutSizes.isInputBoardShown());
    }

    @Test
    public void theCategoryTabsHaveTheirWidthAndATouchOnOneSwitchesTheCategory() throws Exception {
        openFunPanel();
        RecyclerViewIndicator tabs = find(RecyclerViewIndicator.class, v -> true);
        View tab = tabs.findViewHolderForAdapterPosition(2).itemView;
        // A positive width proves the tab was laid out before its centre is computed.
        assertTrue(tab.getWidth() > 0);
        // x is the tab's horizontal centre in the strip's coordinates. For example, left 200 and
        // width 100 give x 250.
        float x = tab.getLeft() + tab.getWidth() / 2f;
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP 50 ms apart at the same point make a real tap. This goes through the
        // strip's own touch handling, not through performClick.
        tabs.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        tabs.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 10, 0));
        idle();
        assertEquals(2, tabs.getSelected());
    }

    @Test
    public void aLongPressOffersSkinTonesAndTheChoiceIsKept() throws Exception {
        openFunPanel();
        // Skin tones are checked on the third category, where the thumbsUp cell is.
        openTab(2);
        String thumbsUp = "\uD83D\uDC4D";
        cell(thumbsUp).performLongClick();
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ViewGroup choices = (ViewGroup) popup.getContentView();
        // The popup offers six choices. The one at index 3 must carry the content description
        // medium.
        assertEquals(6, choices.getChildCount());
        String medium = thumbsUp + "\uD83C\uDFFD";
        assertEquals(medium, choices.getChildAt(3).getContentDescription().toString());
        choices.getChildAt(3).performClick();
        assertEquals(medium, editText.getText().toString());

        // After the choice, the grid cell itself shows medium, so a plain tap types the kept
        // variant.
        cell(medium).performClick();
        assertEquals(medium + medium, editText.getText().toString());
    }

    @Test
    public void holdingAnEmojiStartsTheComboCounterAndLiftingEndsIt() throws Exception {
        openFunPanel();
        EmojiView grin = cell("\uD83D\uDE00");
        // A long press types the emoji once and shows the "x 1" counter.
        grin.performLongClick();
        assertEquals("\uD83D\uDE00", editText.getText().toString());
        assertNotNull(find(TextView.class, v -> "x 1".contentEquals(v.getText())));
        long now = SystemClock.uptimeMillis();
        // The UP event ends the hold. Idling a full second afterwards confirms that no more emoji
        // are typed once the finger lifts.
        grin.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));

        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("\uD83D\uDE00", editText.getText().toString());
    }

    private TextView text(String text) throws InterruptedException {
        return find(TextView.class, v -> text.contentEquals(v.getText()));
    }

    /** Shows the fun panel on the type that the launch extra names. */
    private void openWith(String key, Object value) {
        Intent intent = new Intent();
        // Integer values go in as int extras and every other value is cast to String, so only
        // Integer and String values can be passed.
        if (value instanceof Integer) {
            intent.putExtra(key, (int) value);
        } else {
            intent.putExtra(key, (String) value);
        }
        FunLayoutSizes.showBoard(BoardType.BOARD_EMOJI, intent);
    }

    @Test
    public void kaomojiShowTheServersPacksAndATapTypesOne() throws Exception {
        openFunPanel();
        openWith("extra_kaomoji_type", FunTypeCode.KAOMOJI.getValue());
        // This kaomoji comes from the pack served by the stub server.
        text("(=^･ω･^=)").performClick();
        assertEquals("(=^･ω･^=)", editText.getText().toString());
    }

    @Test
    public void theBottomBarOpensTextArtAndATapTypesIt() throws Exception {
        openFunPanel();
        text("Art").performClick();
        // In a multi-line editor the art's three lines make it taller, so the window is laid out again.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        text("┏━━┓\n┃♥♥┃\n┗━━┛").performClick();
        // The three-line art is committed as one piece of text, newlines included.
        assertEquals("┏━━┓\n┃♥♥┃\n┗━━┛", editText.getText().toString());
        assertNotNull(text("DIY Talletor"));
        // Lets the relayout settle before the ABC label is touched.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ImeSession.touch(text("ABC"));
        assertTrue(FunLayoutSizes.isInputBoardShown());
    }

    @Test
    public void theHashtagGroupOfTheExtraShowsAndATapTypesAHashtag() throws Exception {
        openFunPanel();
        openWith("extra_ins_hash_tag_group", "travel");
        text("#wanderlust").performClick();
        assertEquals("#wanderlust", editText.getText().toString());
        // The group key "travel" shows its page under the label "Travel".
        assertNotNull(text("Travel"));
    }

    @Test
    public void aLockedHashtagGroupOpensItsDetailsToUnlock() throws Exception {
        openFunPanel();
        openWith("extra_ins_hash_tag_group", "music");
        text("\uD83D\uDD12 Locked").performClick();
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Tapping the locked cell starts HashTagDetailActivity instead of typing anything.
        assertEquals(HashTagDetailActivity.class.getName(), started.getComponent().getClassName());
        // the locked groups' pages (music, and food unless an earlier test unlocked it) show the same cell
        assertTrue(started.getStringExtra("extra_hash_tag_group_key").matches("music|food"));
    }

    @Test
    public void theHalloweenExtraOpensItsCategoryOfGifsAndATapSendsOne() throws Exception {
        openFunPanel();
        openWith("extra_type_halloween", "pumpkins");
        // The pumpkins list is picked out by shape: an adapter with exactly one item and a
        // RatioFrameLayout as its first child.
        RecyclerView pumpkins = find(RecyclerView.class, v -> v.getAdapter() != null
                && v.getAdapter().getItemCount() == 1 && v.getChildAt(0) instanceof RatioFrameLayout);
        // The Halloween extra also selects the first category tab.
        assertEquals(0, find(RecyclerViewIndicator.class, v -> true).getSelected());
        pumpkins.getChildAt(0).performClick();
        // Tapping the GIF commits its URL as text, built from the stub server's base URL.
        assertEquals(StubServer.baseUrl() + "files/halloween/pumpkin.gif", editText.getText().toString());
    }

    @Test
    public void whileTheServerFailsThePanelOffersARetry() throws Exception {
        openFunPanel();
        // Stopping the server before reopening makes the kaomoji load fail, so the error text
        // shows.
        StubServer.stop();
        openWith("extra_kaomoji_type", FunTypeCode.KAOMOJI.getValue());
        assertNotNull(text("Loading failed, please try again"));
        StubServer.start();
        // Advancing two seconds of looper time moves the clock past the minimum gap between
        // retries that ErrorViewTest checks.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        text("Try again").performClick();
        assertNotNull(text("U・ᴥ・U"));
    }

    @Test
    public void launchExtrasPickTheFunType() throws Exception {
        openFunPanel();
        // The same extra key carries the QUOTE code here, so the value, not the key, picks the fun
        // type.
        Intent intent = new Intent().putExtra("extra_kaomoji_type", FunTypeCode.QUOTE.getValue());
        FunLayoutSizes.showBoard(BoardType.BOARD_EMOJI, intent);
        FunContainerView panel = find(FunContainerView.class, v -> true);
        assertEquals(FunModel.FunType.FUN_TYPE_QUOTE, panel.getCurrentFunType());
        assertNotNull(text("Carpe diem."));
    }
}
