package common

import android.content.Context
import java.io.File

/**
 * Saved objects: JSON files in the app's "saved_objects" folder.
 */
object FileStore {

    fun save(context: Context, name: String, json: String) {
        File(context.getDir("saved_objects", Context.MODE_PRIVATE), name).writeText(json)
    }

    fun saveFile(context: Context, name: String, json: String) = save(context, name, json)

    fun fileExists(file: File): Boolean = file.exists()
}
