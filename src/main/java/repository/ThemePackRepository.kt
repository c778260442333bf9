package repository

import common.AppContextHolder

/** The resources the user has unlocked (by a rewarded video), kept by key. */
object ThemePackRepository {
    class UnlockItem(val key: String)

    private fun prefs() = AppContextHolder.applicationContext.getSharedPreferences("unlock_list", 0)

    fun getUnlockList(): List<UnlockItem> = prefs().getStringSet("keys", emptySet())!!.map { UnlockItem(it) }

    fun addUnlock(key: String) {
        prefs().edit().putStringSet("keys", prefs().getStringSet("keys", emptySet())!! + key).apply()
    }
}
