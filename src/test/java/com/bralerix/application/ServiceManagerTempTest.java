/*
 * Robolectric tests of ServiceManagerTemp's start-up upgrade step, which compares the stored
 * PREF_APP_VERSIONCODE with 492, the value a run stores there. With nothing stored, the user is
 * new, the first-open flag is set and one update_user_info_job work item is queued. With an older
 * code, the user is kept, layout 0 is written only when no layout was saved, and the new code is
 * stored. With the same code nothing changes, and notifyInitUpgrade acts only once per process.
 */
package com.bralerix.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;
import androidx.work.WorkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import util.system.PrefUtils;

@RunWith(RobolectricTestRunner.class)
public class ServiceManagerTempTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void freshInstallIsANewUserOnce() throws Exception {
        ServiceManagerTemp.notifyInitUpgrade();

        assertTrue(AppContextHolder.getInstance().isNewUserFirstOpen());
        assertEquals(492, PrefUtils.getInt(context, "PREF_APP_VERSIONCODE", 0));
        assertTrue(PrefUtils.getBoolean(context, "pref_first_open", false));
        assertFalse(PrefUtils.contains(context, "pref_keyboard_layout"));
        // getWorkInfosForUniqueWork returns a future, and exactly one work item is expected under
        // that unique name.
        assertEquals(1, WorkManager.getInstance(context).getWorkInfosForUniqueWork("update_user_info_job").get().size());

        // a second call in the same process changes nothing
        PrefUtils.putInt(context, "PREF_APP_VERSIONCODE", 480);
        ServiceManagerTemp.notifyInitUpgrade();
        // Writing 480 beforehand shows that the second call skipped the step, because a rerun
        // would have overwritten it with 492.
        assertEquals(480, PrefUtils.getInt(context, "PREF_APP_VERSIONCODE", 0));
    }

    @Test
    public void upgradeKeepsTheUserAndGivesLayoutZeroOnlyWhenNoneIsSaved() {
        // An older stored code marks an upgrade, so the user is not new and no first-open flag is
        // written.
        PrefUtils.putInt(context, "PREF_APP_VERSIONCODE", 480);
        ServiceManagerTemp first = new ServiceManagerTemp();
        first.initUpgrade(context);
        assertFalse(first.isNewUser());
        assertEquals(0, PrefUtils.getInt(context, "pref_keyboard_layout", -1));
        assertFalse(PrefUtils.contains(context, "pref_first_open"));

        // The code is reset to 480 because the first run stored 492, which would otherwise make
        // the second run do nothing.
        PrefUtils.putInt(context, "PREF_APP_VERSIONCODE", 480);
        PrefUtils.putInt(context, "pref_keyboard_layout", 2);
        new ServiceManagerTemp().initUpgrade(context);
        assertEquals(2, PrefUtils.getInt(context, "pref_keyboard_layout", -1));
        assertEquals(492, PrefUtils.getInt(context, "PREF_APP_VERSIONCODE", 0));
    }

    @Test
    public void sameVersionRunsNoUpgradeStep() {
        // A matching stored code means no layout default is written.
        PrefUtils.putInt(context, "PREF_APP_VERSIONCODE", 492);
        ServiceManagerTemp manager = new ServiceManagerTemp();
        manager.initUpgrade(context);
        assertFalse(manager.isNewUser());
        assertFalse(PrefUtils.contains(context, "pref_keyboard_layout"));
    }
}
