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

    private NavigationActivityNew startHome(Intent intent) {
        NavigationActivityNew home = Robolectric.buildActivity(NavigationActivityNew.class,
                intent.setClass(app, NavigationActivityNew.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private Fragment fragment(NavigationActivityNew home, Class<?> cls) {
        return home.getSupportFragmentManager().findFragmentByTag(cls.getName());
    }

    @Test
    public void homeOpensOnStoreAndSwitchesToContentTab() {
        NavigationActivityNew home = startHome(new Intent());
        assertTrue(home.findViewById(R.id.store_tab_button).isSelected());
        assertEquals(View.GONE, home.findViewById(R.id.vip_tab).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.fab_to_custom).getVisibility());

        home.findViewById(R.id.content_tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(home.findViewById(R.id.content_tab_button).isSelected());
        assertFalse(home.findViewById(R.id.store_tab_button).isSelected());
        assertTrue(fragment(home, StoreFragment.class).isHidden());
        assertFalse(fragment(home, StickerStoreFragment.class).isHidden());
        assertEquals(View.VISIBLE, home.findViewById(R.id.fab_to_download).getVisibility());
    }

    @Test
    public void keyboardEmojiLinkOpensAllStickers() {
        NavigationActivityNew home = startHome(new Intent().putExtra("key_source", "kb_emoji"));
        assertTrue(home.findViewById(R.id.content_tab_button).isSelected());
        assertFalse(((StickerStoreFragment) fragment(home, StickerStoreFragment.class)).isTabSticker());
    }

    @Test
    public void pushOpenPageSelectsStoreSubTab() {
        NavigationActivityNew home = startHome(new Intent().putExtra("pub_id", 7).putExtra("open_page", 3));
        assertTrue(((StoreFragment) fragment(home, StoreFragment.class)).isTabEmoji());
    }

    @Test
    public void packedIntentIsRoutedOnceTheLauncherHandsOver() {
        Intent target = MyDownloadsActivity.newIntent(app, "theme");
        ActivityController<NavigationActivity> launcher = Robolectric.buildActivity(NavigationActivity.class,
                NavigationActivity.newIntent(app, target)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Intent toHome = shadowOf(app).getNextStartedActivity();

        startHome(toHome);
        shadowOf(app).clearNextStartedActivities();
        launcher.stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();

        Intent routed = shadowOf(app).getNextStartedActivity();
        assertEquals(MyDownloadsActivity.class.getName(), routed.getComponent().getClassName());
        assertEquals("theme", routed.getStringExtra("tab"));
    }
}
