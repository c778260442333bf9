/*
 * Tests PermissionRequestActivity asking for the camera permission with a
 * TransparentKeyboardPermissionEventReporter attached. Each test starts the screen through start()
 * and feeds onRequestPermissionsResult directly. It then checks the dialog state, whether the
 * screen is finishing, a preference flag, and the event names read back from Robolectric's log
 * under the tag Analytics. A denial shows a dialog and finishes once it is dismissed, while a
 * grant, an empty result or an already held permission finishes at once with no dialog.
 */
package com.bralerix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.bralerix.event.app.TransparentKeyboardPermissionEventReporter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import util.system.PrefUtils;

@RunWith(RobolectricTestRunner.class)
public class PermissionRequestActivityTest {

    /**
     * Passed as the permissions argument of the simulated result, matching what the screen asked
     * for.
     */
    private static final String[] CAMERA = {Manifest.permission.CAMERA};
    private final Application app = ApplicationProvider.getApplicationContext();

    private PermissionRequestActivity start() {
        Intent intent = PermissionRequestActivity.newIntent(app, Manifest.permission.CAMERA)
                .putExtra(PermissionRequestActivity.EVENT_REPORTER, new TransparentKeyboardPermissionEventReporter());
        return Robolectric.buildActivity(PermissionRequestActivity.class, intent).setup().get();
    }

    private static List<String> events() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            // Keeps the first space-separated word of each message, so a log line such as
            // "transparent_keyboard_permission_denied extra" yields just the event name.
            events.add(item.msg.split(" ")[0]);
        }
        return events;
    }

    @Test
    public void aDenialIsReportedAndExplained() {
        PermissionRequestActivity activity = start();
        // setup() alone already requested the permission, and it is the one named in the intent.
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        activity.onRequestPermissionsResult(0, CAMERA, new int[]{PackageManager.PERMISSION_DENIED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        assertTrue(events().contains("transparent_keyboard_permission_denied"));
        assertFalse(events().contains("transparent_keyboard_permission_granted"));
        // The denial is also remembered under "permission_denied_" followed by the permission
        // name.
        assertTrue(PrefUtils.getBoolean(app, "permission_denied_" + Manifest.permission.CAMERA, false));

        dialog.dismiss();
        // Dismissing ends the screen only after the main looper runs, so idle before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aGrantIsReportedAndTurnsTheTransparentKeyboardOn() {
        PermissionRequestActivity activity = start();
        // The permission is granted on the shadow application before the callback, so the
        // application's state and the delivered result agree.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(0, CAMERA, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(activity.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(events().contains("transparent_keyboard_permission_granted"));
        assertFalse(events().contains("transparent_keyboard_permission_denied"));
        assertTrue(PrefUtils.getBoolean(app, "pref_transparent_keyboard", false));
    }

    @Test
    public void anInterruptedRequestFinishesWithoutADialog() {
        PermissionRequestActivity activity = start();
        // Empty arrays, as Android delivers when a request is interrupted, must finish quietly.
        activity.onRequestPermissionsResult(0, new String[0], new int[0]);
        assertTrue(activity.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void withThePermissionAlreadyGrantedNothingIsAsked() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        PermissionRequestActivity activity = start();
        // Null means no request was made at all, since the permission was held before the screen
        // started.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertTrue(activity.isFinishing());
    }
}
