/*
 * Robolectric tests of the sticker design screen, opened in MainActivity at tab 1 with a font
 * passed in through TrackSpecStore. They cover picking a colour and a background, applying them,
 * and the subscription gate. Applying writes the design as JSON to filesDir/handwriting/<font
 * key>.json and then starts TryoutKeyboardActivity. Without a subscription, a new design opens an
 * unlock sheet instead, while a font's own preset design applies without one.
 */
package com.bralerix.app.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.bralerix.app.main.MainActivity;
import com.bralerix.app.ui.subscribe.SubscribeManager;
import com.bralerix.handwriting.model.ContentFontItem;
import com.bralerix.handwriting.model.StickerDesignInfo;
import com.bralerix.handwriting.model.path.FontInfo;
import com.bralerix.handwriting.model.path.FontInfoExtra;
import com.bralerix.themetry.ui.TryoutKeyboardActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import app.util.TrackSpecStore;
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

@RunWith(RobolectricTestRunner.class)
public class StickerDesignFragmentTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    /**
     * SubscribeManager's flag is static and outlives a test, so it is cleared after each test to
     * keep a subscriber test from affecting the next one.
     */
    @After
    public void unpaid() {
        SubscribeManager.setSubscribed(false);
    }

    private MainActivity open(FontInfo font) throws InterruptedException {
        // The font is stored under param_font_item before the activity is built, so it is already
        // present when the screen starts.
        TrackSpecStore.INSTANCE.put("param_font_item", new ContentFontItem(font));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                MainActivity.Companion.newIntent(app, 1)).setup().get();
        RecyclerView colors = activity.findViewById(R.id.rvFont);
        // The colour list fills asynchronously; this polls up to 500 times, 20 ms apart, until
        // three rows exist, and exactly three are expected.
        for (int i = 0; i < 500 && colors.getChildCount() < 3; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, colors.getChildCount());
        return activity;
    }

    /**
     * Clicks the first row whose text starts with title, so a longer label still matches; every
     * row is cast to TextView, and an AssertionError naming the title is thrown when no row
     * matches.
     */
    private static void pick(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView item = (TextView) list.getChildAt(i);
            if (item.getText().toString().startsWith(title)) {
                item.performClick();
                return;
            }
        }
        throw new AssertionError(title);
    }

    /**
     * Waits up to about 10 s for the saved design file and returns its text, or null when the file
     * never appears; a test expecting null therefore spends the full wait.
     */
    private String saved(String key) throws Exception {
        File file = new File(app.getFilesDir(), "handwriting/" + key + ".json");
        for (int i = 0; i < 500 && !file.isFile(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return file.isFile() ? new String(Files.readAllBytes(file.toPath())) : null;
    }

    @Test
    public void aSubscriberAppliesTheColoursToTheFontAndTriesItOut() throws Exception {
        SubscribeManager.setSubscribed(true);
        MainActivity activity = open(new FontInfo("font_paid"));
        TextView preview = activity.findViewById(R.id.tvPreview);
        assertEquals(app.getString(R.string.sticker_design_sample), preview.getText().toString());
        // Picking a row recolours the preview right away, before apply is pressed.
        pick(activity.findViewById(R.id.rvFont), "Pink");
        assertEquals(0xFFFF4081, preview.getCurrentTextColor());
        pick(activity.findViewById(R.id.rvBg), "Blue");
        activity.findViewById(R.id.tvApply).performClick();

        // The saved JSON must name both picks by their ids, color_pink and bg_blue.
        String json = saved("font_paid");
        assertTrue(json, json.contains("color_pink") && json.contains("bg_blue"));
        // One more idle lets the steps queued after saving run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TryoutKeyboardActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutASubscriptionANewDesignAsksToUnlockAndNoVideoGrantsNothing() throws Exception {
        MainActivity activity = open(new FontInfo("font_free"));
        pick(activity.findViewById(R.id.rvFont), "Pink");
        activity.findViewById(R.id.tvApply).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The design fragment is found under the tag tab1 in MainActivity, and the sheet under the
        // tag unlock in that fragment's child manager.
        Fragment design = activity.getSupportFragmentManager().findFragmentByTag("tab1");
        Fragment sheet = design.getChildFragmentManager().findFragmentByTag("unlock");
        assertNotNull(sheet);
        // Child 0 of the sheet's root is its title text; clicking child 1 is expected to show the
        // unlock_no_video toast.
        ViewGroup content = (ViewGroup) sheet.getView();
        assertEquals(app.getString(R.string.sticker_font_unlock_title), ((TextView) content.getChildAt(0)).getText().toString());
        content.getChildAt(1).performClick();
        assertEquals(app.getString(R.string.unlock_no_video), ShadowToast.getTextOfLatestToast());
        // With no file written and no activity started, nothing was granted or applied.
        assertNull(saved("font_free"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutASubscriptionTheFontsOwnDesignAppliesWithoutUnlocking() throws Exception {
        FontInfo font = new FontInfo("font_own");
        // The font's own StickerDesignInfo preset makes that design preselected, with row 1 of the
        // colour list selected, and lets apply go through without a subscription.
        font.extra = new FontInfoExtra(new StickerDesignInfo("color_black", "bg_blue"));
        MainActivity activity = open(font);
        RecyclerView colors = activity.findViewById(R.id.rvFont);
        assertTrue(colors.getChildAt(1).isSelected());
        activity.findViewById(R.id.tvApply).performClick();

        assertNotNull(saved("font_own"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TryoutKeyboardActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
