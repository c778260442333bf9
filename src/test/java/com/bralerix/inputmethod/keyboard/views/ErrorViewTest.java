/*
 * Puts an ErrorView in an activity and checks its message and retry button for the offline,
 * server-failure and empty states, and how often the retry listener may run. retries counts
 * listener calls, and setConnected fakes the active network through the ConnectivityManager
 * shadow.
 */
package com.bralerix.inputmethod.keyboard.views;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ErrorViewTest {

    private Activity activity;
    private ErrorView errorView;
    private int retries;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        errorView = new ErrorView(activity);
        activity.setContentView(errorView);
    }

    private TextView message() {
        // Depends on the view's child order: child 1 is the message and child 2 is the retry
        // button.
        return (TextView) errorView.getChildAt(1);
    }

    private TextView retryButton() {
        return (TextView) errorView.getChildAt(2);
    }

    private void setConnected(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info means no connection.
        Shadows.shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    @Test
    public void showsNetworkServerOrEmptyState() {
        setConnected(false);
        errorView.showNetworkError(view -> retries++);
        assertEquals("No internet connection", message().getText().toString());
        assertEquals(View.VISIBLE, retryButton().getVisibility());

        setConnected(true);
        // The call is the same as above; only the connection state decides which message shows.
        errorView.showNetworkError(view -> retries++);
        assertEquals("Loading failed, please try again", message().getText().toString());

        errorView.showEmptyState();
        assertEquals("Nothing here yet", message().getText().toString());
        // The empty state hides the retry button entirely.
        assertEquals(View.GONE, retryButton().getVisibility());
    }

    @Test
    public void retriesFivePerDayOneSecondApart() {
        errorView.showNetworkError(view -> retries++);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        // The first click runs the listener. The second, made at once, is refused with a wait
        // toast, so retries stays at 1.
        retryButton().performClick();
        retryButton().performClick();
        assertEquals(1, retries);
        assertEquals("Please wait a moment before trying again", ShadowToast.getTextOfLatestToast());

        // Six clicks two seconds apart add only four more calls, reaching five for the day; the
        // sixth click is refused.
        for (int i = 0; i < 6; i++) {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
            retryButton().performClick();
        }
        assertEquals(5, retries);

        // A day later the limit has reset, so the next click runs the listener again.
        ShadowSystemClock.advanceBy(Duration.ofHours(24));
        retryButton().performClick();
        assertEquals(6, retries);
    }
}
