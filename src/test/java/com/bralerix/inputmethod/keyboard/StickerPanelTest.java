/*
 * Tests the keyboard's sticker panel inside an ImeSession backed by StubServer. openStickers taps
 * the emoji key and then the third button of FunBottomView. find walks the whole input view tree
 * again and again until a shown view of the wanted type passes a predicate. Stickers are told
 * apart by content descriptions: a server sticker ends with "name=" plus its file, and a
 * downloaded one starts with "file:". The tests check the tab order, sending a sticker, the store
 * button's launch and its dot, and that a group downloaded in the store appears after the panel is
 * shown again.
 */
package com.bralerix.inputmethod.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.android.inputmethod.latin.ImeSession;
import com.bralerix.ikeyboarduirestruct.NavigationActivity;
import com.bralerix.inputmethod.keyboard.ui.model.fun.FunModel;
import com.bralerix.inputmethod.keyboard.ui.view.fun.FunBottomView;
import com.bralerix.model.Sticker2;
import com.bralerix.request.RequestManager;
import com.bralerix.ui.viewmodel.Sticker2ContentViewModel;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import app.board.FunModule;
import board.BoardType;
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;
import layout.FunLayoutSizes;
import sticker.StickerStatus;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StickerPanelTest {

    private final Application app = ApplicationProvider.getApplicationContext();
    private ImeSession session;
    private String base;

    @Before
    public void startServer() throws Exception {
        // The base URL returned by start is used to build the expected sticker URLs.
        base = StubServer.start();
        RequestManager.getInstance().init(app);
    }

    /** The keyboard with an editor; the emoji key opens the fun panel, its sticker button the stickers. */
    private void openStickers() throws Exception {
        // The session is kept in a field because find searches its inputView.
        session = new ImeSession(InputType.TYPE_CLASS_TEXT, 0);
        session.tap(Key.CODE_EMOJI);
        FunBottomView bottom = find(FunBottomView.class, v -> true);
        bottom.getChildAt(2).performClick();
        ImeSession.idle();
    }

    private <T extends View> T find(Class<T> type, Predicate<T> test) throws InterruptedException {
        // Up to 1000 passes at 20 ms, about 20 s of real time, idling the session between passes
        // before giving up with an AssertionError.
        for (int i = 0; i < 1000; i++) {
            List<View> all = new ArrayList<>();
            collect(session.inputView, all);
            for (View v : all) {
                // isShown skips views on hidden pages or panels, so only what the user could see
                // is matched.
                if (type.isInstance(v) && v.isShown() && test.test(type.cast(v))) {
                    return type.cast(v);
                }
            }
            Thread.sleep(20);
            ImeSession.idle();
        }
        throw new AssertionError("not shown: " + type.getSimpleName());
    }

    private static void collect(View view, List<View> out) {
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private TabLayout tabs(int count) throws InterruptedException {
        // The tab count tells which panel state is up, such as 3 before a download and 4 after it.
        return find(TabLayout.class, t -> t.getTabCount() == count);
    }

    private ImageView sticker(String name) throws InterruptedException {
        return find(ImageView.class, v -> v.getContentDescription() != null
                && v.getContentDescription().toString().endsWith("name=" + name));
    }

    private ImageView local(String file) throws InterruptedException {
        return find(ImageView.class, v -> v.getContentDescription() != null
                && v.getContentDescription().toString().startsWith("file:")
                && v.getContentDescription().toString().endsWith(file));
    }

    @Test
    public void theStickerPanelShowsTheGroupsSendsAStickerAndOpensTheStore() throws Exception {
        openStickers();
        // recent, then the server's popular groups: cats and hearts; the first group opens.
        tabs(3);
        // Three pages, opened on page 1: the first group after recent.
        assertEquals(1, find(ViewPager.class, v -> v.getAdapter() != null && v.getAdapter().getCount() == 3).getCurrentItem());
        sticker("cats_2.png").performClick();
        // Sending a sticker commits its server URL into the editor as text.
        assertEquals(base + "stickers/file?name=cats_2.png", session.text());

        // The sticker just sent now shows on page 0, the recent page.
        find(ViewPager.class, v -> v.getAdapter() != null && v.getAdapter().getCount() == 3).setCurrentItem(0, false);
        ImeSession.idle();
        assertTrue(sticker("cats_2.png").isShown());

        find(View.class, v -> v.getId() == R.id.action).performClick();
        // The store button starts NavigationActivity with key_source kb_emoji, the same extra the
        // home screen routes to its content tab.
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("kb_emoji", started.getStringExtra("key_source"));
    }

    @Test
    public void downloadedGroupsComeFirstAndOneDownloadedInTheStoreShowsOnTheNextShow() throws Exception {
        File hearts = new File(app.getFilesDir(), "downloads/sticker/hearts");
        // A copy of the server image is placed as downloads/sticker/hearts/0 before the panel
        // opens. That makes hearts count as downloaded and puts it right after recent, while the
        // tab count stays 3.
        hearts.mkdirs();
        Files.copy(StubServer.dataFile("stickers/hearts_1.png").toPath(), new File(hearts, "0").toPath());
        openStickers();
        // recent, hearts (downloaded), then cats from the server.
        tabs(3);
        assertTrue(local("hearts/0").isShown());

        // The store downloads memes (not a popular group): the panel hears of it.
        Sticker2.StickerGroup memes = new Sticker2.StickerGroup();
        memes.key = "memes";
        memes.stickers = new ArrayList<>(List.of(base + "stickers/file?name=memes_1.png"));
        Sticker2ContentViewModel store = new Sticker2ContentViewModel(memes, false);
        store.saveSticker2();
        // Waits until the store reports APPLY for memes, that is, until the download is saved.
        for (int i = 0; i < 1000 && store.getStickerStatus().getValue() != StickerStatus.APPLY; i++) {
            Thread.sleep(20);
            ImeSession.idle();
        }
        FunModule fun = (FunModule) FunLayoutSizes.getModule(BoardType.BOARD_EMOJI);
        // Showing the emoji type and then the sticker type again makes the panel reload, which
        // adds memes as a fourth tab on page 2.
        fun.showType(FunModel.FunType.FUN_TYPE_EMOJI);
        fun.showType(FunModel.FunType.FUN_TYPE_STICKER);
        // Reloaded: recent, the two downloaded groups, then cats.
        tabs(4);
        find(ViewPager.class, v -> v.getAdapter() != null && v.getAdapter().getCount() == 4).setCurrentItem(2, false);
        assertTrue(local("memes/0").isShown());
    }

    @Test
    public void theStoreDotShowsAfterTheSpinUntilTheStoreIsOpened() throws Exception {
        openStickers();
        tabs(3);
        // Two virtual seconds after the panel opens, the store button's dot is visible.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View store = find(View.class, v -> v.getId() == R.id.action);
        assertEquals(View.VISIBLE, store.findViewById(R.id.notify_icon).getVisibility());

        store.performClick();
        // After the store is opened and the board shown again, the dot stays gone.
        FunLayoutSizes.showBoard(BoardType.BOARD_EMOJI, new Intent());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, find(View.class, v -> v.getId() == R.id.action)
                .findViewById(R.id.notify_icon).getVisibility());
    }
}
