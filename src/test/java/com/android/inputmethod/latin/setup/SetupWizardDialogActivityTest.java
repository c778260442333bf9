/*
 * Robolectric tests of the dialog-style setup activity and the ways it is started: its static
 * start method, given either a step number or a true flag, and the app's launcher entry.
 * Robolectric records started activities but does not launch them. So startedBy runs the starting
 * code, takes the recorded intent and builds the activity from it. Before each test the privacy
 * notice is marked as already shown. The dialog's buttons are found by their visible text through
 * a recursive search of the window's views.
 */
package com.android.inputmethod.latin.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.bralerix.ikeyboarduirestruct.NavigationActivity;
import com.bralerix.ui.ChooseKeyboardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;
import util.system.PrefUtils;

@RunWith(RobolectricTestRunner.class)
public class SetupWizardDialogActivityTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void privacyAgreed() {
        // Marks the privacy notice as shown before each test, so the flows under test begin at the
        // setup step.
        PrefUtils.putBoolean(app, "privacy_has_show", true);
    }

    private ActivityController<SetupWizardDialogActivity> startedBy(Runnable start) {
        start.run();
        // The intent is taken from the application's record, which lets one helper serve a start
        // made through the app context as well as one made by another activity, as in the launcher
        // test.
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<SetupWizardDialogActivity> controller =
                Robolectric.buildActivity(SetupWizardDialogActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * Depth-first search for the first Button whose text equals the given string; contentEquals
     * compares against the CharSequence directly. It returns null when nothing matches, so a
     * missing button shows up as a NullPointerException at the click.
     */
    private static View button(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void dialogLeadsThroughEnablingAndSelecting() {
        ImeState.set(app, false, false);
        ActivityController<SetupWizardDialogActivity> controller =
                startedBy(() -> SetupWizardDialogActivity.start(app, 1));
        SetupWizardDialogActivity activity = controller.get();
        ShadowActivity shadow = shadowOf(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String appName = app.getString(R.string.app_name);
        // Both the title and the content are formatted with the app name.
        assertEquals(app.getString(R.string.setup_dialog_title, appName),
                ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals(app.getString(R.string.setup_dialog1_content, appName),
                ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());

        // The activate button closes the dialog but keeps the activity alive, and it starts the
        // tips screen first and then the input-method settings.
        button(dialog.getWindow().getDecorView(), app.getString(R.string.activate)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        assertEquals(SetupFloatTipsActivity.class.getName(),
                shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadow.getNextStartedActivity().getAction());

        ImeState.set(app, true, false);
        // The poll notices the enabled state within 200 ms and starts this activity again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(SetupWizardDialogActivity.class.getName(),
                shadow.getNextStartedActivity().getComponent().getClassName());
        // The pause and resume play the return to the foreground; with the keyboard enabled but
        // not selected, the picker starts with no dialog click.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ChooseKeyboardActivity.class.getName(),
                shadow.getNextStartedActivity().getComponent().getClassName());

        ImeState.set(app, true, true);
        controller.pause().resume();
        // Once our keyboard is also selected, the next resume finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fromTheWarningBarThePickerOpensWithoutTheDialog() {
        ImeState.set(app, true, false);
        SetupWizardDialogActivity activity =
                startedBy(() -> SetupWizardDialogActivity.start(app, true)).get();
        assertEquals(ChooseKeyboardActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void launchingTheAppWithTheKeyboardNotSelectedOpensTheSecondStep() {
        ImeState.set(app, true, false);
        // A launcher intent to the home activity. With the keyboard enabled but not selected, the
        // home's start-up hands over to this activity, whose dialog shows the step-two content.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SetupWizardDialogActivity activity = startedBy(() ->
                Robolectric.buildActivity(NavigationActivity.class, launch).setup()).get();
        assertEquals(app.getString(R.string.setup_dialog2_content, app.getString(R.string.app_name)),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString());
        assertFalse(activity.isFinishing());
    }
}
