/*
 * Covers the sound detail page: downloading and applying a free sound, buying a priced one with
 * gems, a failed download, and applying while the app's keyboard is not chosen. Each test starts
 * the stub server and builds a Sound of type 5 whose download URL, if any, points at that server.
 * The page is then opened through newIntent. Downloads finish off the main thread, so awaitVisible
 * polls the main looper until the expected view shows.
 */
package com.bralerix.sound.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.android.inputmethod.latin.AudioHapticManager;
import com.kika.kikaguide.moduleBussiness.sound.model.Sound;

import org.junit.Before;
import org.junit.Test;
import com.android.inputmethod.latin.setup.ImeState;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;
import stubserver.StubServer;
import settings.SearchHistoryStore;
import util.system.PrefUtils;

@RunWith(RobolectricTestRunner.class)
public class SoundContentActivityTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void startServer() throws Exception {
        // Runs before every test, since every download URL here points at the stub server.
        StubServer.start();
    }

    private static Sound sound(String name, String url, int price) {
        Sound s = new Sound();
        s.name = name;
        s.download_url = url;
        // Every sound here uses type 5, and a price of 0 makes it free.
        s.type = 5;
        s.price = price;
        return s;
    }

    private SoundContentActivity open(Sound sound) {
        return Robolectric.buildActivity(SoundContentActivity.class,
                SoundContentActivity.newIntent(app, sound, false)).setup().get();
    }

    private static void awaitVisible(View view) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about 5 seconds, before the visibility assertion decides.
        for (int i = 0; i < 500 && view.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    @Test
    public void downloadsAppliesAndOpensTheTryPage() throws Exception {
        // Compared with the last test, which passes false as the third argument and gets the input
        // method settings instead, this setup lets apply go through.
        ImeState.set(app, true, true);
        SoundContentActivity a = open(sound("click", StubServer.baseUrl() + "files/sound/click.zip", 0));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_sound_download).getVisibility());
        // A free sound shows the download button and hides the unlock view.
        assertEquals(View.GONE, a.findViewById(R.id.view_unlock_free).getVisibility());

        a.findViewById(R.id.tv_sound_download).performClick();
        awaitVisible(a.findViewById(R.id.tv_sound_apply));
        // On completion the percent label reads "100%" and the play button appears next to apply.
        assertEquals("100%", ((TextView) a.findViewById(R.id.tv_download_percent)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_sound_play).getVisibility());

        a.findViewById(R.id.tv_sound_apply).performClick();
        // Applying stores the pack name in SearchHistoryStore and the sound player, finishes the
        // page and opens the try page.
        assertEquals("click", SearchHistoryStore.getSoundPack(app, "Default"));
        assertEquals("click", AudioHapticManager.getInstance().getSoundPlayer().soundPack);
        assertTrue(a.isFinishing());
        assertEquals(KeyboardSoundTryActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPricedSoundIsBoughtWithGemsOnly() {
        SoundContentActivity a = open(sound("bells", StubServer.baseUrl() + "files/sound/bells.zip", 30));
        assertEquals(View.VISIBLE, a.findViewById(R.id.view_gems_purchase).getVisibility());
        // The price appears as "30" on the gems button.
        assertEquals("30", ((TextView) a.findViewById(R.id.tv_gems_purchase)).getText().toString());
        a.findViewById(R.id.view_gems_purchase).performClick();
        // With no gems stored, the purchase only shows a toast, and the download stays hidden.
        assertEquals(app.getString(R.string.gems_not_enough), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.tv_sound_download).getVisibility());

        // With 50 gems the purchase succeeds and leaves 50 - 30 = 20, which is checked below.
        PrefUtils.putInt(app, "pref_gems_count", 50);
        // The unlock view opens the subscribe page instead of unlocking the sound.
        a.findViewById(R.id.view_unlock_free).performClick();
        assertEquals("com.bralerix.app.ui.subscribe.SubscribeActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.view_gems_purchase).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_sound_download).getVisibility());
        assertEquals(20, PrefUtils.getInt(app, "pref_gems_count", 0));
    }

    @Test
    public void aFailedDownloadOffersTheDownloadAgain() throws Exception {
        SoundContentActivity a = open(sound("missing", StubServer.baseUrl() + "files/sound/missing.zip", 0));
        a.findViewById(R.id.tv_sound_download).performClick();
        // The download button hides as soon as it is tapped, before the request fails.
        assertEquals(View.GONE, a.findViewById(R.id.tv_sound_download).getVisibility());
        // The download of this URL fails, and the button comes back together with the network
        // error toast.
        awaitVisible(a.findViewById(R.id.tv_sound_download));
        assertEquals(app.getString(R.string.connection_error_network), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void applyingWithOurKeyboardNotChosenOpensTheKeyboardSettings() throws Exception {
        ImeState.set(app, true, false);
        // The test creates these files so that a sound with a null download URL can still be
        // applied.
        new java.io.File(app.getFilesDir(), "sound/ready").mkdirs();
        new java.io.File(app.getFilesDir(), "sound/ready/normal.ogg").createNewFile();
        SoundContentActivity a = open(sound("ready", null, 0));
        a.findViewById(R.id.tv_sound_apply).performClick();
        // The page stays open and the pack stays "Default", and only the input method settings are
        // started.
        assertFalse(a.isFinishing());
        assertEquals("Default", SearchHistoryStore.getSoundPack(app, "Default"));
        assertEquals(android.provider.Settings.ACTION_INPUT_METHOD_SETTINGS,
                shadowOf(a).getNextStartedActivity().getAction());
    }
}
