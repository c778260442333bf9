/*
 * Carries one event-name prefix through a Parcel and logs analytics events built from it. Each
 * report method appends its own suffix, so a reporter named camera logs camera_granted,
 * camera_denied, and so on.
 */
package com.bralerix.event.app;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import analytics.Analytics;

/**
 * Handed to PermissionRequestActivity in its intent: logs what became of one permission request,
 * each event under the reporter's name.
 */
public class PermissionEventReporter implements Parcelable {

    private final String name;

    public PermissionEventReporter(String name) {
        this.name = name;
    }

    protected PermissionEventReporter(Parcel in) {
        // Reads the name in the order writeToParcel wrote it. A subclass that adds fields must
        // write and read them after the name.
        name = in.readString();
    }

    private void report(String what) {
        Analytics.getInstance().logEvent(name + "_" + what, 2);
    }

    public void reportGranted(Context context) {
        report("granted");
    }

    public void reportDenied(Context context) {
        report("denied");
    }

    public void reportDialogShown(Context context) {
        report("dialog_show");
    }

    public void reportDialogConfirmed(Context context) {
        report("dialog_confirm");
    }

    public void reportDialogCancelled(Context context) {
        report("dialog_cancel");
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This CREATOR rebuilds the base class. A subclass needs its own CREATOR to come back as its
     * own type.
     */
    public static final Creator<PermissionEventReporter> CREATOR = new Creator<PermissionEventReporter>() {
        @Override
        public PermissionEventReporter createFromParcel(Parcel in) {
            return new PermissionEventReporter(in);
        }

        @Override
        public PermissionEventReporter[] newArray(int size) {
            return new PermissionEventReporter[size];
        }
    };
}
