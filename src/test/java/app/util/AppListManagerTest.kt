/*
 * Checks that AppListManager lists launcher apps and hands back a cached list. install registers
 * an activity with a MAIN/LAUNCHER filter in Robolectric's package manager. The test installs a
 * second app after the first read and expects the list and lookups to stay unchanged.
 */
package app.util

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppListManagerTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    private fun install(pkg: String) {
        val component = ComponentName(pkg, "$pkg.Main")
        val pm = shadowOf(app.packageManager)
        pm.addActivityIfNotPresent(component)
        // Without the launcher filter, the activity would only be present and would not match a
        // launcher query.
        pm.addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    @Test
    fun listsLauncherAppsAndKeepsTheListForTenMinutes() = runBlocking {
        install("com.example.notes")
        val apps = AppListManager.getAppList(app).map { it.activityInfo.packageName }
        assertEquals(true, "com.example.notes" in apps)
        install("com.example.camera")
        // The camera app installed just above is missing, which shows the earlier list is returned
        // again.
        assertEquals(apps, AppListManager.getAppList(app).map { it.activityInfo.packageName })
        assertEquals("com.example.notes.Main", AppListManager.findAppByPackage("com.example.notes")!!.activityInfo.name)
        // findAppByPackage searches that same cached list, so the newly installed app is not
        // found.
        assertNull(AppListManager.findAppByPackage("com.example.camera"))
    }
}
