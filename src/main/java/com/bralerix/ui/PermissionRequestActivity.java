/*
 * Transparent screen that asks the system for one or more runtime permissions and closes itself
 * when done. onCreate counts the permissions already held and finishes at once if all are held;
 * otherwise it requests them with request code 0. onRequestPermissionsResult walks the results,
 * records each denial through PermissionUtils, forwards grant and denial events to the optional
 * PermissionEventReporter passed as a Parcelable extra, and logs location analytics. Any denial
 * shows a dialog whose dismissal finishes the activity; with no denial it finishes directly.
 */
package com.bralerix.ui;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.bralerix.event.app.PermissionEventReporter;
import com.bralerix.event.app.TransparentKeyboardPermissionEventReporter;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

import dialog.CommonDialog;
import dialog.DialogButton;

import java.util.HashSet;
import java.util.Set;

import permission.PermissionUtils;

import keyboard.DeviceSupport;

import util.system.Logger;

import analytics.Analytics;

public class PermissionRequestActivity extends BaseActivity {

    /**
     * Extra key for an optional Parcelable PermissionEventReporter; when it is absent, every
     * report call is skipped.
     */
    public static final String EVENT_REPORTER = "event_reporter";

    private static final String KEY_PERMISSIONS = "permissions";
    /**
     * Results carrying any other request code fall to the default branch and are ignored.
     */
    private static final int REQUEST_CODE_PERMISSION_REQUEST = 0;
    private PermissionEventReporter mEventReporter;
    private boolean mRequesting;

    public static Intent newIntent(@NonNull Context context, @NonNull String permission) {
        // Wraps the single permission in a one-element array.
        return newIntent(context, new String[]{permission});
    }

    public static Intent newIntent(@NonNull Context context, @NonNull String[] permissions) {
        Intent intent = new Intent(context, PermissionRequestActivity.class);
        intent.putExtra(KEY_PERMISSIONS, permissions);
        // NEW_TASK lets callers holding a non-activity context start this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(null);
        setContentView(R.layout.activity_permission_request);

        String[] permissions = getIntent().getStringArrayExtra(KEY_PERMISSIONS);
        mEventReporter = getIntent().getParcelableExtra(EVENT_REPORTER);

        // For example, two permissions with one already held give a count of 1, not 2, so the
        // request goes out; an empty array gives 0 of 0 and finishes immediately.
        int hasPermissionCount = 0;
        for (String permission : permissions) {
            if (PermissionUtils.hasPermission(this, permission)) {
                ++hasPermissionCount;
            }
        }

        if (hasPermissionCount == permissions.length) {
            supportFinishAfterTransition();
            return;
        }

        mRequesting = true;
        ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_PERMISSION_REQUEST);
        mRequesting = false;
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.transparent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An interrupted request delivers empty arrays; the activity then finishes without a dialog,
        // unless they answer the request repeated in onCreate after a recreation, whose real result
        // follows.
        if (permissions.length == 0) {
            if (!mRequesting) {
                supportFinishAfterTransition();
            }
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_PERMISSION_REQUEST:
                Set<String> deniedPermissions = new HashSet<>();
                // grantResults[i] is the answer for permissions[i].
                for (int i = 0; i < permissions.length; i++) {
                    if (Logger.isLoggable(PermissionUtils.TAG)) {
                        Log.v(PermissionUtils.TAG, String.format(
                                "permission[%1$s] has granted[%2$s]", permissions[i],
                                grantResults[i] == PackageManager.PERMISSION_GRANTED));
                    }
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        deniedPermissions.add(permissions[i]);
                        // Each denied permission is recorded and reported on its own, so two
                        // denials call reportDenied twice.
                        PermissionUtils.recordDenied(this, permissions[i]);
                        if (mEventReporter != null) {
                            mEventReporter.reportDenied(getApplicationContext());
                        }
                    } else {
                        if (mEventReporter != null) {
                            mEventReporter.reportGranted(getApplicationContext());
                            // Each grant re-enables the transparent keyboard when the reporter is
                            // the transparent-keyboard kind.
                            if (mEventReporter instanceof TransparentKeyboardPermissionEventReporter) {
                                DeviceSupport.setTransparentKeyboardEnabled(getApplicationContext(), true);
                            }
                        }
                    }
                    if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[i])) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            Analytics.getInstance().logEvent("loc_permission_permission_agree", null, 2);
                        } else {
                            Analytics.getInstance().logEvent("loc_permission_permission_refuse", null, 2);
                        }
                    }
                }

                // Only whether the set is empty matters; it lists each denied name once.
                if (deniedPermissions.size() > 0) {
                    showPermissionDeniedDialog(new CommonDialog.DialogCallback() {
                        @Override
                        public void onClick(@NonNull CommonDialog dialog, @NonNull DialogButton which) {
                            if (mEventReporter != null) {
                                mEventReporter.reportDialogConfirmed(getApplicationContext());
                            }
                        }
                    }, new CommonDialog.DialogCallback() {
                        @Override
                        public void onClick(@NonNull CommonDialog dialog, @NonNull DialogButton which) {
                            if (mEventReporter != null) {
                                mEventReporter.reportDialogCancelled(getApplicationContext());
                            }
                        }
                    }, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Finishing is tied to the dialog's dismissal rather than to either
                            // button.
                            supportFinishAfterTransition();
                        }
                    });
                    if (mEventReporter != null) {
                        mEventReporter.reportDialogShown(getApplicationContext());
                    }
                } else {
                    supportFinishAfterTransition();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public String getPageName() {
        return "PermissionRequest";
    }
}
