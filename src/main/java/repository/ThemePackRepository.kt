package repository

import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.google.gson.reflect.TypeToken
import common.AppContextHolder
import kd.GsonHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * The resources the user has unlocked (by a rewarded video), kept by key; and the theme packs the
 * user has unlocked, kept in a file of the app, newest first.
 */
object ThemePackRepository {
    class UnlockItem(val key: String)

    private fun prefs() = AppContextHolder.applicationContext.getSharedPreferences("unlock_list", 0)

    fun getUnlockList(): List<UnlockItem> = prefs().getStringSet("keys", emptySet())!!.map { UnlockItem(it) }

    fun addUnlock(key: String) {
        prefs().edit().putStringSet("keys", prefs().getStringSet("keys", emptySet())!! + key).apply()
    }

    private fun file() = File(AppContextHolder.applicationContext.filesDir, "theme_pack_unlocks.json")

    suspend fun getUnlockItems(): List<ThemePackItem> = withContext(Dispatchers.IO) {
        val file = file()
        if (!file.isFile) return@withContext emptyList()
        GsonHelper.gson.fromJson<List<ThemePackItem>>(file.readText(), object : TypeToken<List<ThemePackItem>>() {}.type)
    }

    suspend fun addUnlockItem(item: ThemePackItem) {
        val items = listOf(item) + getUnlockItems().filter { it.key != item.key }
        withContext(Dispatchers.IO) { file().writeText(GsonHelper.gson.toJson(items)) }
    }
}
