package com.bralerix.event.app;

import android.os.Parcel;

/**
 * The reporter of the camera permission that the transparent keyboard asks for; a grant also
 * switches the transparent keyboard on (PermissionRequestActivity).
 */
public class TransparentKeyboardPermissionEventReporter extends PermissionEventReporter {

    public TransparentKeyboardPermissionEventReporter() {
        super("transparent_keyboard_permission");
    }

    private TransparentKeyboardPermissionEventReporter(Parcel in) {
        super(in);
    }

    public static final Creator<TransparentKeyboardPermissionEventReporter> CREATOR =
            new Creator<TransparentKeyboardPermissionEventReporter>() {
                @Override
                public TransparentKeyboardPermissionEventReporter createFromParcel(Parcel in) {
                    return new TransparentKeyboardPermissionEventReporter(in);
                }

                @Override
                public TransparentKeyboardPermissionEventReporter[] newArray(int size) {
                    return new TransparentKeyboardPermissionEventReporter[size];
                }
            };
}
