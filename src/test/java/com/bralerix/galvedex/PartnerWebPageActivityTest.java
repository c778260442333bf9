/*
 * Robolectric tests of PartnerWebPageActivity, started for offer "offer1". Each test first writes
 * a JSON config with a duration and a timeout into preferences, then opens the page through open.
 * open waits until the WebView has loaded a URL or the page is finishing. After that the tests
 * move the main looper's virtual clock forward and check three things: the loaded link, a
 * countdown that halts while the page is paused or the exit dialog is up, and the result the page
 * returns. StubServer is started before every test.
 */
package com.bralerix.galvedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.regex.Pattern;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;
import stubserver.StubServer;
import util.system.PrefUtils;

@RunWith(RobolectricTestRunner.class)
public class PartnerWebPageActivityTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void startServer() throws Exception {
        StubServer.start();
    }

    /**
     * The config must be written before the activity is built, because it is read during setup.
     * The loop polls real time up to 200 times at 10 ms, about two seconds, and idles the main
     * looper on each pass so work posted from other threads can run. It also stops as soon as the
     * page is finishing, so a config that closes the page returns at once instead of after all 200
     * tries.
     */
    private ActivityController<PartnerWebPageActivity> open(String config) throws InterruptedException {
        PrefUtils.putString(app, "galvedex_reward_timeout_config", config);
        Intent intent = new Intent(app, PartnerWebPageActivity.class).putExtra("oid", "offer1");
        ActivityController<PartnerWebPageActivity> c = Robolectric.buildActivity(PartnerWebPageActivity.class, intent).setup();
        WebView web = c.get().findViewById(R.id.webView);
        for (int i = 0; i < 200 && shadowOf(web).getLastLoadedUrl() == null && !c.get().isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return c;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void loadsThePartnerLinkAndRewardsAfterTheCountdownThatPausesWithThePage() throws Exception {
        ActivityController<PartnerWebPageActivity> c = open("{\"duration\":3,\"timeout\":10}");
        PartnerWebPageActivity a = c.get();
        String url = shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl();
        // Pattern.quote makes the base URL and "galvedex/scene?" match literally. After them the
        // URL must carry the fixed sk value and an lzdid of exactly 32 lowercase hex characters.
        assertTrue(url, url.matches(Pattern.quote(System.getProperty("api_base_url") + "galvedex/scene?") + "sk=YOUR_GALVEDEX_SK&lzdid=[0-9a-f]{32}"));
        // With a duration of 3, 1.1 s of virtual time completes one whole second, so the label
        // shows 2 seconds left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(a.getString(R.string.galvedex_count_down, 2), text(a, R.id.tvCountDown));

        // The page stays paused for 5 s, longer than the 2 s that remain, yet the finish panel
        // stays hidden, so the countdown must not run while paused. After resume, 3 s covers the
        // remaining 2 and the reward result is set.
        c.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, a.findViewById(R.id.llGalvedexFinish).getVisibility());
        c.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, a.findViewById(R.id.llGalvedexFinish).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tvCountDown).getVisibility());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("offer1", shadowOf(a).getResultIntent().getStringExtra("oid"));
    }

    @Test
    public void leavingEarlyAsksOnceWhileTheCountdownStandsStill() throws Exception {
        // A duration of 30 keeps the countdown well clear of the end during the 5 s this test
        // waits.
        PartnerWebPageActivity a = open("{\"duration\":30,\"timeout\":10}").get();
        a.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("galvedex_exit");
        // The label is read once here; finding the same text 5 s later shows the countdown is held
        // while the exit dialog is open.
        String before = text(a, R.id.tvCountDown);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(before, text(a, R.id.tvCountDown));

        // Choosing the dialog's negative button leaves the page with RESULT_CANCELED instead of
        // the reward.
        dialog.getDialog().findViewById(R.id.tvNegative).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
    }

    @Test
    public void aConfigWithoutDurationClosesThePage() throws Exception {
        // A zero duration makes the page finish during setup, which also makes open's wait loop
        // end on its first check.
        assertTrue(open("{\"duration\":0,\"timeout\":10}").get().isFinishing());
    }
}
