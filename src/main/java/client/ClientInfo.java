/*
 * Gives each install a stable random id: the first call makes a UUID and stores it in the
 * preferences, and later calls read that same value back.
 */
package client;

import android.content.Context;
import android.text.TextUtils;

import com.bralerix.application.AppContextHolder;

import java.util.UUID;

import util.system.PrefUtils;

/**
 * This install's client id, made once and kept in the preferences.
 */
public final class ClientInfo {

    private static final String KEY = "client_id";

    private ClientInfo() {
    }

    /**
     * Synchronized so that two first calls cannot each make and store a different id.
     */
    public static synchronized String getId() {
        Context context = AppContextHolder.getInstance().getContext();
        String id = PrefUtils.getString(context, KEY, "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            PrefUtils.putString(context, KEY, id);
        }
        return id;
    }
}
