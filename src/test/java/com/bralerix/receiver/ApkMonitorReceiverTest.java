/*
 * Sends package-added and package-removed broadcasts that carry the package in a "package:" data
 * URI, then checks what the app's receiver does with them. It covers theme packs registered in
 * ThemeManager, sticker packs synced into groups with a per-package pref, a chosen sound pack
 * cleared on removal, and a broadcast with no package. Each test starts the app's receivers and
 * registers a listener that appends "action package" to `told`. The receivers hand work to
 * background threads, so tests wait on that list or a pref, and each test unregisters the listener
 * at its end.
 */
package com.bralerix.receiver;

import static com.bralerix.receiver.ReceiverTestSupport.startReceivers;
import static com.bralerix.receiver.ReceiverTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import handler.ApkChangeListener;
import manager.StickerGroupSync;
import theme.ThemeManager;
import util.system.PrefUtils;

@RunWith(RobolectricTestRunner.class)
public class ApkMonitorReceiverTest {

    private final Context context = ApplicationProvider.getApplicationContext();
    /**
     * One entry per listener call, such as "android.intent.action.PACKAGE_ADDED
     * com.fun.stickers.cats", so its size counts how many broadcasts have been fully handled.
     */
    private final List<String> told = new ArrayList<>();
    private final ApkChangeListener listener = (action, packageName) -> told.add(action + " " + packageName);

    @Before
    public void setUp() {
        // Idling the main looper for a second lets the app's start register its receivers before
        // any broadcast is sent here.
        startReceivers();
        ApkMonitorReceiver.registerListener(listener);
    }

    private void send(String action, String packageName) {
        // The receiver sees the package only through this data URI, so the test with no URI
        // exercises the missing-package path.
        context.sendBroadcast(new Intent(action, Uri.parse("package:" + packageName)));
    }

    @Test
    public void themePackInstallAndRemovalReachThemesAndListeners() throws Exception {
        String pack = "com.kikatech.ime.theme.ocean";
        send(Intent.ACTION_PACKAGE_ADDED, pack);
        // waitFor polls for up to 5 seconds, sleeping 5 ms and idling the main looper each round,
        // and fails with "timed out" if the add never reaches the listener.
        waitFor(() -> told.size() == 1);
        assertTrue(ThemeManager.getInstance().isPkgInstalled(pack));
        assertEquals(Intent.ACTION_PACKAGE_ADDED + " " + pack, told.get(0));

        send(Intent.ACTION_PACKAGE_REMOVED, pack);
        waitFor(() -> told.size() == 2);
        assertFalse(ThemeManager.getInstance().isPkgInstalled(pack));
        ApkMonitorReceiver.unregisterListener(listener);
    }

    @Test
    public void stickerPackIsSyncedOnInstallAndDroppedOnRemoval() throws Exception {
        String pack = "com.fun.stickers.cats";
        PackageInfo info = new PackageInfo();
        info.packageName = pack;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pack;
        info.applicationInfo.nonLocalizedLabel = "Cats";
        // The shadow PackageManager now knows the package, and the group name "Cats" asserted
        // below comes from this nonLocalizedLabel.
        shadowOf(context.getPackageManager()).installPackage(info);

        send(Intent.ACTION_PACKAGE_ADDED, pack);
        // The sync writes 1 under a pref keyed by the package name, which is the sign the install
        // has been processed.
        waitFor(() -> PrefUtils.getInt(context, pack, 0) == 1);
        assertEquals("Cats", StickerGroupSync.getInstance().getGroups(context).get(0).name);

        send(Intent.ACTION_PACKAGE_REMOVED, pack);
        // Two entries mean both the add and the remove have gone through the listener.
        waitFor(() -> told.size() == 2);
        assertFalse(PrefUtils.contains(context, pack));
        assertTrue(StickerGroupSync.getInstance().getGroups(context).isEmpty());
        ApkMonitorReceiver.unregisterListener(listener);
    }

    @Test
    public void removingTheChosenSoundPackGoesBackToTheDefaultSound() throws Exception {
        String pack = "com.ikeyboard.sound.rain";
        SharedPreferences sounds = context.getSharedPreferences("sound_cache", Context.MODE_PRIVATE);
        // commit() writes synchronously, so the chosen pack is stored before the removal broadcast
        // arrives.
        sounds.edit().putString("sound_pack", pack).commit();

        send(Intent.ACTION_PACKAGE_REMOVED, pack);
        // Only a removal is sent, so a single listener entry means it has been handled.
        waitFor(() -> told.size() == 1);
        assertFalse(sounds.contains("sound_pack"));
        ApkMonitorReceiver.unregisterListener(listener);
    }

    @Test
    public void broadcastWithoutPackageIsIgnored() throws Exception {
        // With no package URI there is no event to wait for, so the test sleeps briefly, idles
        // once and checks that the listener was never called.
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED));
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(told.isEmpty());
        ApkMonitorReceiver.unregisterListener(listener);
    }
}
