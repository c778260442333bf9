/*
 * Keeps an in-memory list of launcher activities. It is reloaded from PackageManager on the IO
 * dispatcher when the list is empty or more than ten minutes old. findAppByPackage only searches
 * this list, so it returns null until getAppList has loaded it.
 */
package app.util

import android.content.Context
import android.content.Intent

import com.bralerix.app.data.model.icon.AppInfo

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object AppListManager {
    
    private var appList: List<AppInfo> = emptyList()
    private var lastLoadTime: Long = 0
    
    suspend fun getAppList(context: Context): List<AppInfo> {
        val now = System.currentTimeMillis()
        // Cache for 10 minutes
        if (appList.isNotEmpty() && now - lastLoadTime < 10 * 60 * 1000) {
            return appList
        }
        // The timestamp is taken before the query, so the ten minutes count from the start of the
        // load. An empty result is not kept as a valid cache, so the next call queries again.
        lastLoadTime = System.currentTimeMillis()
        appList = queryAppList(context)
        return appList
    }
    
    private suspend fun queryAppList(context: Context): List<AppInfo> {
        return withContext(Dispatchers.IO) {
            val intent = Intent(Intent.ACTION_MAIN).apply {
                addCategory(Intent.CATEGORY_LAUNCHER)
            }
            // Gives one entry per launcher activity, so a package with several launcher activities
            // appears several times, and findAppByPackage returns the first one.
            val resolveInfoList = context.packageManager.queryIntentActivities(intent, 0)
            resolveInfoList.map {
                val activityInfo = it.activityInfo
                val name = activityInfo.loadLabel(context.packageManager).toString()
                AppInfo(name, activityInfo)
            }
        }
    }
    
    fun findAppByPackage(packageName: String): AppInfo? {
        return appList.find { it.activityInfo.packageName == packageName }
    }
}
