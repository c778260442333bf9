package kd

import android.content.Context
import com.google.gson.Gson
import common.AppContextHolder
import java.io.File

/**
 * The shared Gson, and removal of saved objects.
 */
object GsonHelper {

    private val gson = Gson()

    fun getGson(): Gson = gson

    fun deleteSavedObject(name: String) {
        File(AppContextHolder.applicationContext.getDir("saved_objects", Context.MODE_PRIVATE), name).delete()
    }
}
