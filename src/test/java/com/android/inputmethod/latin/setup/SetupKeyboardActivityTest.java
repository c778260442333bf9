/*
 * Robolectric tests of the keyboard setup wizard, which shows a bottom dialog whose step follows
 * the input-method state set through ImeState. In the main flow, step one sends the user to the
 * system settings with the tips screen on top. A poll brings the wizard back once the keyboard is
 * enabled, step two opens the picker, and a resume after selection finishes with RESULT_OK. The
 * helpers find the dialog by its fragment tag, read its title and press its button, idling the
 * main looper so posted work has run before each check.
 */
package com.android.inputmethod.latin.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.test.core.app.ApplicationProvider;

import com.bralerix.ikeyboarduirestruct.NavigationActivity;
import com.bralerix.ui.ChooseKeyboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;
import service.ServiceLocator;
import service.ServiceType;
import settings.SearchHistoryStore;

@RunWith(RobolectricTestRunner.class)
public class SetupKeyboardActivityTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    private ActivityController<SetupKeyboardActivity> start() {
        ActivityController<SetupKeyboardActivity> controller = Robolectric.buildActivity(
                SetupKeyboardActivity.class, SetupKeyboardActivity.newIntent(app, new Bundle(), null)).setup();
        // Lets work posted during create, start and resume run before a test looks for the dialog
        // fragment, including showing that fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private DialogFragment dialog(Activity activity) {
        return (DialogFragment) ((SetupKeyboardActivity) activity).getSupportFragmentManager()
                .findFragmentByTag("BottomSetUpDialog");
    }

    private String title(Activity activity) {
        return ((TextView) dialog(activity).requireView().findViewById(R.id.setup_title)).getText().toString();
    }

    private void click(Activity activity) {
        dialog(activity).requireView().findViewById(R.id.setup_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void enablesThenSelectsTheKeyboardAndReturnsOk() {
        ImeState.set(app, false, false);
        ActivityController<SetupKeyboardActivity> controller = start();
        SetupKeyboardActivity activity = controller.get();
        ShadowActivity shadow = shadowOf(activity);
        // With the keyboard neither enabled nor selected, the dialog opens at step one.
        assertEquals(app.getString(R.string.setup_step1_title), title(activity));

        click(activity);
        // One click starts two activities in this order: the tips screen first, then the
        // input-method settings.
        assertEquals(SetupFloatTipsActivity.class.getName(),
                shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadow.getNextStartedActivity().getAction());

        // The user enables the keyboard in the system settings: the poll brings the wizard back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Nothing is started while the keyboard is still not enabled, so the poll reacts only to a
        // change in state.
        assertNull(shadow.getNextStartedActivity());
        ImeState.set(app, true, false);
        // Within another 200 ms of the change, the poll starts the wizard again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(SetupKeyboardActivity.class.getName(),
                shadow.getNextStartedActivity().getComponent().getClassName());
        // Robolectric records started activities but does not launch them, so a pause and resume
        // plays the wizard's return; the wizard then reads the state again and shows step two.
        controller.pause().resume();
        assertEquals(app.getString(R.string.setup_step2_title), title(activity));

        click(activity);
        assertEquals(ChooseKeyboardActivity.class.getName(),
                shadow.getNextStartedActivity().getComponent().getClassName());
        ImeState.set(app, true, true);
        // Selecting our keyboard and then resuming completes the setup.
        controller.pause().resume();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The result intent carries HAS_SETUP_KEYBOARD set to true.
        assertTrue(shadow.getResultIntent().getBooleanExtra(SetupKeyboardActivity.HAS_SETUP_KEYBOARD, false));
        // Finishing the setup also clears the setup-tips flag in the settings store.
        assertFalse(((SearchHistoryStore) ServiceLocator.get(ServiceType.SERVICE_SETTING)).isShowSetupTips());
        // Opened from outside the app, the wizard hands on to the home.
        assertEquals(NavigationActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theStepFollowsTheSystemSettings() {
        ImeState.set(app, true, false);
        // Enabled but not selected: the wizard opens straight at step two.
        assertEquals(app.getString(R.string.setup_step2_title), title(start().get()));

        // Already set up: nothing to show, and the wizard closes on its next resume.
        ImeState.set(app, true, true);
        ActivityController<SetupKeyboardActivity> controller = start();
        // No dialog fragment is added when setup is already complete.
        assertNull(dialog(controller.get()));
        controller.pause().resume();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void cancellingTheDialogClosesTheWizard() {
        ImeState.set(app, false, false);
        SetupKeyboardActivity activity = start().get();
        // Cancelling the dialog still finishes with RESULT_OK, not RESULT_CANCELED.
        dialog(activity).getDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
