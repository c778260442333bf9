/*
 * Exercises PullMsgManager against the stub server. pullIfNeeded fetches messages and posts a
 * notification, and the tests read the NotificationManager shadow and the manager's
 * preference-backed records of pulled, shown and history ids. settle idles the main looper in 10
 * ms steps until a notification appears or the rounds run out, because the pull finishes off the
 * main thread. The last test maps the server reply to and from JSON with LoganSquare.
 */
package com.bralerix.pushmsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.bluelinelabs.logansquare.LoganSquare;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stubserver.StubServer;
import util.system.PrefUtils;

@RunWith(RobolectricTestRunner.class)
public class PullMsgManagerTest {

    private final Application app = ApplicationProvider.getApplicationContext();
    private final PullMsgManager manager = PullMsgManager.getInstance();

    @Before
    public void startServer() throws Exception {
        StubServer.start();
    }

    private NotificationManager notifications() {
        return app.getSystemService(NotificationManager.class);
    }

    private void settle(int rounds) throws InterruptedException {
        // Stops early once any notification exists. Otherwise it returns quietly after the rounds,
        // which lets tests that expect none pass.
        for (int i = 0; i < rounds && shadowOf(notifications()).size() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void pullsOnceADayAndShowsTheFirstNewMessage() throws Exception {
        manager.pullIfNeeded(app);
        // 500 rounds allow at least five seconds of sleep for the first pull.
        settle(500);
        Notification shown = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("New themes", shadowOf(shown).getContentTitle().toString());
        assertTrue(manager.isInHistory(app, 102));
        assertTrue(manager.checkAndTrimShownIds(app, 101));

        notifications().cancelAll();
        // A second pull right after the first posts nothing, so 50 rounds are enough.
        manager.pullIfNeeded(app);
        settle(50);
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void noPullInsideAnActivePeriod() throws Exception {
        // A stored pulled message whose window runs from long before now to long after it puts the
        // manager in an active period, so pullIfNeeded posts nothing.
        PrefUtils.putString(app, "pulled_msg_list",
                "[{\"id\":7,\"type\":7,\"startTime\":\"2000-01-01 00:00:00\",\"endTime\":\"2999-01-01 00:00:00\"}]");
        assertTrue(manager.isInActivePeriod());
        manager.pullIfNeeded(app);
        settle(50);
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void keepsTheNewestTwentyShownIdsAndFiftyHistoryEntries() {
        for (int id = 1; id <= 23; id++) {
            manager.markShown(app, id);
        }
        assertTrue(manager.checkAndTrimShownIds(app, 3));
        assertFalse(manager.checkAndTrimShownIds(app, 3));
        assertTrue(manager.checkAndTrimShownIds(app, 4));

        for (int id = 1001; id <= 1053; id++) {
            manager.addToHistory(app, id);
        }
        // History is stored as ids joined by "#", oldest first. Of the 53 ids added, 1001 to 1003
        // are dropped, leaving 1004 to 1053.
        String[] history = PrefUtils.getString(app, "pull_msg_history", "").split("#");
        assertEquals(50, history.length);
        assertEquals("1004", history[0]);
        assertEquals("1053", history[49]);
    }

    @Test
    public void theMessageReplyMapsToAndFromJson() throws Exception {
        PullMsgData data = LoganSquare.parse("{\"errorCode\":0,\"data\":[{\"id\":5}],\"extra\":{\"x\":1}}", PullMsgData.class);
        assertEquals(0, data.errorCode);
        // data is typed loosely, so the parsed array comes back as a List.
        assertEquals(1, ((java.util.List<?>) data.data).size());
        data.errorMsg = "ok";
        data.data = Arrays.asList("a", "b");
        // The expected JSON has no extra key, so the parsed extra is not written back out, and the
        // keys appear in name order.
        assertEquals("{\"data\":[\"a\",\"b\"],\"errorCode\":0,\"errorMsg\":\"ok\"}", LoganSquare.serialize(data));
    }
}
