/*
 * Tests HahTagViewModel against StubServer through RequestManager. attach with a null group
 * fetches the group by key, and load polls until loading turns FALSE. Status starts LOCKED or
 * APPLY. unlocked posts a HASHTAG_RES_CHANGED EventMessage on the default EventBus, which the test
 * collects through onEvent while registered, and the unlock persists for later models of the same
 * key. Unknown keys and an unreachable server set error, and retry reloads. The last test drives
 * HashTagDetailActivity through a locked group that a missing video keeps locked.
 */
package com.bralerix.inputmethod.hashtag.app.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.bralerix.inputmethod.hashtag.model.HashTagItemGroup;
import com.bralerix.request.RequestManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import event.EventMessage;
import stubserver.StubServer;
import unlock.UnlockStatus;

@RunWith(RobolectricTestRunner.class)
public class HahTagViewModelTest {

    /**
     * Filled only while the test is registered on the default bus, which happens only in the
     * unlock test.
     */
    private final List<EventMessage> events = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        StubServer.start();
        // RequestManager is initialised after the server is up; the error test repeats the same
        // pair after restarting the server.
        RequestManager.getInstance().init(ApplicationProvider.getApplicationContext());
    }

    @Subscribe
    public void onEvent(EventMessage message) {
        events.add(message);
    }

    private static HahTagViewModel load(HahTagViewModel model) throws InterruptedException {
        // Boolean.FALSE.equals treats both null (not started) and TRUE as still loading. After 500
        // tries at 20 ms it returns without failing, and the callers' assertions catch a load that
        // never ended.
        for (int i = 0; i < 500 && !Boolean.FALSE.equals(model.getLoading().getValue()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return model;
    }

    private static HahTagViewModel attach(String key) throws InterruptedException {
        HahTagViewModel model = new HahTagViewModel();
        model.attach(null, key);
        return load(model);
    }

    @Test
    public void aLockedGroupUnlocksAndStaysUnlocked() throws Exception {
        HahTagViewModel model = attach("food");
        assertEquals("Food", model.getItemGroup().getValue().getTitle());
        assertEquals(UnlockStatus.LOCKED, model.getStatus().getValue());

        // Registering only around the unlock keeps other events out of the list. The loop waits
        // for the first event, and unregistering in finally keeps a failure from leaving the test
        // on the shared bus.
        EventBus.getDefault().register(this);
        try {
            model.unlocked();
            for (int i = 0; i < 500 && events.isEmpty(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(UnlockStatus.APPLY, model.getStatus().getValue());
        assertEquals(EventMessage.EventType.HASHTAG_RES_CHANGED, events.get(0).type);
        // A fresh model for the same key already reads APPLY, so the unlock outlives the model
        // that made it.
        assertEquals(UnlockStatus.APPLY, attach("food").getStatus().getValue());
    }

    @Test
    public void aFreeGroupIsReadyToApplyAndAGivenGroupIsNotFetched() throws Exception {
        assertEquals(UnlockStatus.APPLY, attach("travel").getStatus().getValue());

        HahTagViewModel model = new HahTagViewModel();
        // A group passed to attach is used as given, so its title and status come from it without
        // a fetch.
        model.attach(new HashTagItemGroup("sports", "Sports", new HashTagItemGroup.Lock(0), false), "sports");
        load(model);
        assertEquals("Sports", model.getItemGroup().getValue().getTitle());
        assertEquals(UnlockStatus.APPLY, model.getStatus().getValue());
    }

    @Test
    public void anUnknownOrUnreachableGroupIsAnErrorAndRetryLoadsIt() throws Exception {
        // An unknown key ends with error true and no group.
        HahTagViewModel unknown = attach("nope");
        assertTrue(unknown.getError().getValue());
        assertNull(unknown.getItemGroup().getValue());

        // Restarting the server in finally keeps later tests from running without it even when the
        // assertion fails.
        StubServer.stop();
        HahTagViewModel model;
        try {
            model = attach("travel");
            assertTrue(model.getError().getValue());
        } finally {
            StubServer.start();
            RequestManager.getInstance().init(ApplicationProvider.getApplicationContext());
        }
        // retry loads the same key again; with the server back, error drops to false and the group
        // arrives.
        model.retry();
        load(model);
        assertEquals(false, model.getError().getValue());
        assertEquals("Travel", model.getItemGroup().getValue().getTitle());
    }

    @Test
    public void theDetailsScreenShowsALockedGroupWhoseUnlockWithoutAVideoStaysLocked() throws Exception {
        android.app.Application app = ApplicationProvider.getApplicationContext();
        HashTagDetailActivity activity = org.robolectric.Robolectric.buildActivity(HashTagDetailActivity.class,
                HashTagDetailActivity.Companion.newIntent(app, "music")).setup().get();
        android.widget.TextView title = activity.findViewById(coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R.id.hashtag_title);
        // The title stays empty until the group loads, so an empty title is the signal to keep
        // waiting.
        for (int i = 0; i < 500 && title.getText().length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Music", title.getText().toString());
        android.widget.TextView status = activity.findViewById(coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R.id.hashtag_status);
        assertEquals("Locked", status.getText().toString());
        android.view.View unlock = activity.findViewById(coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R.id.hashtag_unlock);
        // Without a video the unlock only shows the unlock_no_video toast; the status stays Locked
        // and the unlock button stays visible.
        unlock.performClick();
        for (int i = 0; i < 100 && org.robolectric.shadows.ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(app.getString(coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R.string.unlock_no_video),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals("Locked", status.getText().toString());
        assertEquals(android.view.View.VISIBLE, unlock.getVisibility());
    }
}
