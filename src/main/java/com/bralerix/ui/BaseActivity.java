/*
 * Gives the app's screens shared plumbing: the status-bar colour set on create, page-start and
 * page-end analytics around resume and pause, a handler on the main looper for delayed work, and a
 * single tracked dialog. Subclasses override getPageName, getPageItemId and getStatusBarColor to
 * change what is logged and drawn. onDestroy dismisses the dialog and drops queued callbacks so
 * none of them runs after the screen is gone.
 */
package com.bralerix.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import analytics.AnalyticsEvent;
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;
import dialog.CommonDialog;

/**
 * Base of the app's screens: page analytics, the status-bar colour, a main-thread handler and
 * one tracked dialog at a time.
 */
public class BaseActivity extends AppCompatActivity {

    protected Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * At most one dialog is held at a time; showDialog replaces it and dismissDialog clears it.
     */
    private Dialog mDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsEvent.logPageStart(getPageName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsEvent.AnalyticsEventBuilder builder = AnalyticsEvent.create();
        // The item id is logged only when a subclass returns one; ThemeContentActivity, for
        // example, returns its theme key.
        if (getPageItemId() != null) {
            builder.put("item", getPageItemId());
        }
        AnalyticsEvent.logPageEnd(this, null, getPageName(), builder);
    }

    @Override
    protected void onDestroy() {
        dismissDialog();
        // Passing null removes every callback and message queued on this handler, including those
        // posted through postDelay.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public String getPageName() {
        return getClass().getSimpleName();
    }

    public String getPageItemId() {
        return null;
    }

    protected int getStatusBarColor() {
        return getResources().getColor(R.color.status_bar_color);
    }

    public void initStatusBar() {
        getWindow().setStatusBarColor(getStatusBarColor());
    }

    public boolean postDelay(Runnable r, long delay) {
        return mHandler.postDelayed(r, delay);
    }

    public void removeCallbacks(Runnable r) {
        mHandler.removeCallbacks(r);
    }

    /** Shows the dialog in place of the one shown before. */
    public void showDialog(Dialog dialog) {
        // The previous dialog is dismissed first, so two dialogs never stack.
        dismissDialog();
        mDialog = dialog;
        // When the activity is already finishing, the dialog is kept but not shown; a later
        // dismissDialog only clears the reference.
        if (!isFinishing()) {
            mDialog.show();
        }
    }

    /**
     * Tells the user a permission was denied. The positive button opens this app's system
     * settings page, where the permission can be granted.
     */
    public void showPermissionDeniedDialog(final CommonDialog.DialogCallback onPositive,
                                           CommonDialog.DialogCallback onNegative,
                                           DialogInterface.OnDismissListener onDismiss) {
        CommonDialog dialog = new CommonDialog.DialogBuilder(this)
                .setContent(R.string.permission_denied_content)
                .setPositiveText(R.string.permission_denied_settings)
                .setOnPositive((d, which) -> {
                    // The app-details settings page opens before onPositive runs; onPositive is
                    // called directly, so it must not be null.
                    startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", getPackageName(), null)));
                    onPositive.onClick(d, which);
                })
                .setNegativeText(R.string.permission_denied_cancel)
                .setOnNegative(onNegative)
                .build();
        dialog.setOnDismissListener(onDismiss);
        showDialog(dialog);
    }

    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // The reference is cleared even when the dialog was already closed, so the next showDialog
        // starts fresh.
        mDialog = null;
    }
}
