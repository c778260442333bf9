/*
 * Reacts to package-install and package-remove broadcasts. It first does the bookkeeping on an IO
 * worker: sticker packages get a preference flag and a sticker-group sync or removal, and theme,
 * addon and sound packages are forwarded to their managers. It then notifies weakly held
 * ApkChangeListeners on the UI thread. As the StickerGroupSync listener, a successful sync changes
 * the package's flag from 2, set at install, to 1.
 */
package com.bralerix.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.kika.modulesystem.workman.WorkMan;
import com.kika.modulesystem.workman.WorkMode;
import com.bralerix.application.AppContextHolder;
import com.bralerix.model.Sticker2;
import com.bralerix.modularization.Sound;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import util.system.LoginChecker;
import util.system.PrefUtils;

import handler.ApkChangeListener;

import theme.ThemePackages;

import sound.SoundPackages;

import manager.AddonManager;
import manager.StickerGroupSync;
import theme.ThemeManager;

public class ApkMonitorReceiver extends BroadcastReceiver implements StickerGroupSync.Listener {

    /**
     * Static and shared by all receiver instances. Entries whose listener has been
     * garbage-collected stay in the list and are skipped when notifying.
     */
    static ArrayList<WeakReference<ApkChangeListener>> listeners = new ArrayList<WeakReference<ApkChangeListener>>();

    /**
     * Null is ignored; registering the same listener twice adds two entries.
     */
    public static void registerListener(ApkChangeListener listener) {
        if (listener == null) {
            return;
        }
        WeakReference<ApkChangeListener> w = new WeakReference<ApkChangeListener>(listener);
        listeners.add(w);
    }

    /**
     * Removes only the first entry that refers to this listener. It returns straight after the
     * removal, so the iterator is not advanced over the changed list.
     */
    public static void unregisterListener(ApkChangeListener listener) {
        if (listener == null) {
            return;
        }
        Iterator<WeakReference<ApkChangeListener>> it = listeners.iterator();
        while (it.hasNext()) {
            WeakReference<ApkChangeListener> r = it.next();
            if (r.get() == listener) {
                listeners.remove(r);
                return;
            }
        }
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // The package name is read from the data URI, so broadcasts without one are dropped.
        if (intent == null || intent.getAction() == null || intent.getData() == null) {
            return;
        }
        final Context con = context.getApplicationContext();
        // Stores the application context so the sync task and onSuccessful, which read it from the
        // holder, have one available.
        AppContextHolder.getInstance().setContext(con);
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED) || intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
            final String packageName = intent.getData().getSchemeSpecificPart();

            // Move install package detection task into sub thread.
            WorkMan.getInstance().obtain(packageName)
                    .next(WorkMode.IO(), new WorkMan.WorkNextCallback<String, String>() {
                        @Override
                        public String work(String value) {
                            // For sticker packages, an install sets the package's preference to 2
                            // and starts a group sync on the AsyncTask pool, and a removal deletes
                            // the preference and the group.
                            if (LoginChecker.isStickerPackage(packageName)) {
                                LoginChecker.refresh();
                                if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
                                    PrefUtils.putInt(context, packageName, 2);
                                    StickerGroupSync.SyncTask syncTask = new StickerGroupSync.SyncTask(AppContextHolder.getInstance().getContext(), packageName, ApkMonitorReceiver.this);
                                    syncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                                } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
                                    if (PrefUtils.contains(context, packageName)) {
                                        PrefUtils.remove(context, packageName);
                                    }
                                    StickerGroupSync.getInstance().removeGroup(context, packageName);
                                }
                            }

                            // These checks do not depend on the sticker branch, so one package can
                            // be handled by several managers.
                            if (packageName != null) {
                                if (ThemePackages.isThemePackage(packageName)) {
                                    ThemeManager.getInstance().OnAPKChanged(intent.getAction(), packageName);
                                    // Any change to a theme package records the current time under
                                    // this key.
                                    PrefUtils.putLong(context, "pref_key_last_no_ad_theme_show", System.currentTimeMillis());
                                }
                                if (AddonManager.isAddonPackage(packageName)) {
                                    AddonManager.getInstance().OnAPKChanged(intent.getAction(), packageName);
                                }
                                if (Sound.isSupport()) {
                                    if (SoundPackages.isSoundPackage(packageName)) {
                                        Sound.getInstance().onAPKChanged(intent.getAction(), packageName);
                                    }
                                }
                            }
                            // The package name is handed on to the UI-thread step.
                            return packageName;
                        }
                    })
                    .submit(WorkMode.UI(), new WorkMan.WorkSubmitCallback<String>() {
                        @Override
                        public void done(String value) {
                            // Runs only after the IO work is done; listeners that have been
                            // cleared are skipped.
                            for (WeakReference<ApkChangeListener> r : listeners) {
                                if (r.get() != null)
                                    r.get().OnAPKChanged(intent.getAction(), packageName);
                            }
                        }
                    });
        }
    }

    /**
     * A failed sync leaves the package's preference at 2.
     */
    @Override
    public void onFailure(Sticker2.StickerGroup group) {

    }

    @Override
    public void onSuccessful(Sticker2.StickerGroup group) {
        // Groups without a package are ignored.
        if (!LoginChecker.hasPackage(group)) {
            return;
        }
        PrefUtils.putInt(AppContextHolder.getInstance().getContext(), LoginChecker.getPackageName(group), 1);
    }

}
