/*
 * Holds one Gson for the app, deletes named files in the private "saved_objects" directory, and
 * keeps small values in the private "gson_helper" preferences. Readers return the default when a
 * key is missing. put stores a Boolean or Long as itself, removes the key on null, and stores any
 * other value as its toString. For example, put("k", 3) stores the string "3", so ints go through
 * putInt.
 */
package kd

import android.content.Context
import com.google.gson.Gson
import common.AppContextHolder
import java.io.File

/**
 * The shared Gson, removal of saved objects, and small values kept under a key (the preferences
 * file "gson_helper").
 */
object GsonHelper {

    /**
     * The JvmName keeps the property's Java getter from clashing with the getGson() function
     * below.
     */
    @get:JvmName("gsonGet")
    val gson = Gson()

    fun getGson(): Gson = gson

    fun gson(): Gson = gson

    fun deleteSavedObject(name: String) {
        // The file's directory comes from getDir, so it exists, and a missing file leaves nothing
        // to delete.
        File(AppContextHolder.applicationContext.getDir("saved_objects", Context.MODE_PRIVATE), name).delete()
    }

    private fun prefs() = AppContextHolder.applicationContext.getSharedPreferences("gson_helper", Context.MODE_PRIVATE)

    fun getBoolean(key: String, defValue: Boolean): Boolean = prefs().getBoolean(key, defValue)

    fun getLong(key: String, defValue: Long): Long = prefs().getLong(key, defValue)

    fun getInt(key: String, defValue: Int): Int = prefs().getInt(key, defValue)

    fun putInt(key: String, value: Int) = prefs().edit().putInt(key, value).apply()

    fun put(key: String, value: Any?) {
        val editor = prefs().edit()
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Long -> editor.putLong(key, value)
            // A null value deletes the key, so later reads give their default.
            null -> editor.remove(key)
            else -> editor.putString(key, value.toString())
        }
        // apply commits in memory at once and writes to disk in the background.
        editor.apply()
    }

    /**
     * Each of these forwards to put, so they all share its type rules.
     */
    fun putBoolean(key: String, value: Boolean) = put(key, value)
    fun putString(key: String, value: Any?) = put(key, value)
    fun putValue(key: String, value: Any?) = put(key, value)
    fun save(key: String, value: Any?) = put(key, value)
    fun store(key: String, value: Any?) = put(key, value)

    /** The coordinates of the last weather, under "weather_lat" and "weather_lon". */
    fun saveLocation(lat: String?, lon: String?) {
        // A null coordinate removes its key instead of storing "null".
        put("weather_lat", lat)
        put("weather_lon", lon)
    }
}
