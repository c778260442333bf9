/*
 * Robolectric tests of the home screen NavigationActivityNew. startHome builds it from a given
 * intent and idles the main looper. fragment looks up a tab's fragment by its class name used as
 * the tag. The tests cover the default store tab and the switch to the content tab, and the
 * routing chosen by the extras key_source, openThemeFormEmojiEntry and pub_id with open_page. They
 * also follow the custom button through the DIY theme screens, and check that an intent packed
 * into the NavigationActivity launcher is started only after the launcher is destroyed. await
 * polls a condition in real time while idling the looper.
 */
package com.bralerix.ikeyboarduirestruct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.bralerix.ui.MyDownloadsActivity;
import com.bralerix.ui.fragment.StickerStoreFragment;
import com.bralerix.ui.fragment.StoreFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

@RunWith(RobolectricTestRunner.class)
public class NavigationActivityNewTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    /**
     * setClass changes the caller's intent in place and returns it, so an intent received from
     * elsewhere is pointed at NavigationActivityNew before it is used.
     */
    private NavigationActivityNew startHome(Intent intent) {
        NavigationActivityNew home = Robolectric.buildActivity(NavigationActivityNew.class,
                intent.setClass(app, NavigationActivityNew.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /**
     * Works only because tab fragments are added with their class name as tag; a different tag
     * returns null here.
     */
    private Fragment fragment(NavigationActivityNew home, Class<?> cls) {
        return home.getSupportFragmentManager().findFragmentByTag(cls.getName());
    }

    @Test
    public void homeOpensOnStoreAndSwitchesToContentTab() {
        NavigationActivityNew home = startHome(new Intent());
        assertTrue(home.findViewById(R.id.store_tab_button).isSelected());
        // On the store tab the vip tab is gone and the custom button shows; after the switch
        // below, the download button shows instead.
        assertEquals(View.GONE, home.findViewById(R.id.vip_tab).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.fab_to_custom).getVisibility());

        home.findViewById(R.id.content_tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(home.findViewById(R.id.content_tab_button).isSelected());
        assertFalse(home.findViewById(R.id.store_tab_button).isSelected());
        // Switching tabs hides the store fragment instead of removing it, so both fragments stay
        // in the manager and can be looked up.
        assertTrue(fragment(home, StoreFragment.class).isHidden());
        assertFalse(fragment(home, StickerStoreFragment.class).isHidden());
        assertEquals(View.VISIBLE, home.findViewById(R.id.fab_to_download).getVisibility());
    }

    @Test
    public void theCustomButtonOpensTheDiyThemeWhosePartsArePickedUnlockedOnlyByAVideoAndSaved() throws Exception {
        stubserver.StubServer.start();
        NavigationActivityNew home = startHome(new Intent());
        home.findViewById(R.id.fab_to_custom).performClick();
        // A click only records the started intent in the shadow, so the test builds the DIY
        // activity from that intent by hand.
        android.app.Activity diy = Robolectric.buildActivity(com.quaberia.diy.theme.complete.DiyThemeActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        android.view.ViewGroup parts = diy.findViewById(R.id.diy_parts);
        // The parts list fills asynchronously, so the test waits until all four rows exist.
        await(() -> parts.getChildCount() == 4);
        // Each part row is a ViewGroup whose first child is its status label; per the labels, row
        // 0 is the button part and row 1 the font part.
        android.widget.TextView font = (android.widget.TextView) ((android.view.ViewGroup) parts.getChildAt(1)).getChildAt(0);
        assertEquals("font: locked", font.getText().toString());

        // The first press of the font row's action unlocks the font. After that the same button
        // reads "Random", and a second press keeps that label.
        parts.findViewWithTag("diy_action_2").performClick();
        await(() -> "font: unlocked".equals(((android.widget.TextView) ((android.view.ViewGroup) parts.getChildAt(1)).getChildAt(0)).getText().toString()));
        parts.findViewWithTag("diy_action_2").performClick();
        assertEquals("Random", ((android.widget.Button) parts.findViewWithTag("diy_action_2")).getText().toString());

        // the rewarded-ad stand-in never fills: the keys stay locked
        parts.findViewWithTag("diy_action_1").performClick();
        // The toast marks the failed unlock attempt, and the button row still reads locked
        // afterwards.
        await(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);
        assertEquals("button: locked", ((android.widget.TextView) ((android.view.ViewGroup) parts.getChildAt(0)).getChildAt(0)).getText().toString());

        // Save starts DiyPartSaveActivity, which is built from the recorded intent; its setup
        // leaves exactly one entry under files/diy/themes.
        diy.findViewById(R.id.diy_save).performClick();
        Robolectric.buildActivity(com.quaberia.diy.theme.complete.DiyPartSaveActivity.class,
                shadowOf(diy).getNextStartedActivity()).setup();
        assertEquals(1, new java.io.File(app.getFilesDir(), "diy/themes").list().length);
    }

    /**
     * Polls up to 500 times at 20 ms, about ten seconds, idling the looper each pass. The final
     * assert makes a timeout fail instead of returning quietly.
     */
    private static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void keyboardEmojiLinkOpensAllStickers() {
        // The keyboard emoji source selects the content tab, and the sticker fragment is not on
        // its sticker sub-tab.
        NavigationActivityNew home = startHome(new Intent().putExtra("key_source", "kb_emoji"));
        assertTrue(home.findViewById(R.id.content_tab_button).isSelected());
        assertFalse(((StickerStoreFragment) fragment(home, StickerStoreFragment.class)).isTabSticker());
    }

    @Test
    public void emojiEntryThemeLinkOpensTheStore() {
        NavigationActivityNew home = startHome(new Intent().putExtra("openThemeFormEmojiEntry", true));
        assertTrue(home.findViewById(R.id.store_tab_button).isSelected());
        assertFalse(fragment(home, StoreFragment.class).isHidden());
    }

    @Test
    public void pushOpenPageSelectsStoreSubTab() {
        // This pair of push extras leaves the store fragment on its emoji sub-tab.
        NavigationActivityNew home = startHome(new Intent().putExtra("pub_id", 7).putExtra("open_page", 3));
        assertTrue(((StoreFragment) fragment(home, StoreFragment.class)).isTabEmoji());
    }

    @Test
    public void packedIntentIsRoutedOnceTheLauncherHandsOver() {
        // The launcher gets an intent that wraps the target. It first starts home, recorded as
        // toHome, and starts the wrapped target only once it is stopped and destroyed.
        Intent target = MyDownloadsActivity.newIntent(app, "theme");
        ActivityController<NavigationActivity> launcher = Robolectric.buildActivity(NavigationActivity.class,
                NavigationActivity.newIntent(app, target)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Intent toHome = shadowOf(app).getNextStartedActivity();

        startHome(toHome);
        // Intents queued while home started are discarded, so the next recorded start can only be
        // the routed target.
        shadowOf(app).clearNextStartedActivities();
        launcher.stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();

        Intent routed = shadowOf(app).getNextStartedActivity();
        assertEquals(MyDownloadsActivity.class.getName(), routed.getComponent().getClassName());
        assertEquals("theme", routed.getStringExtra("tab"));
    }
}
