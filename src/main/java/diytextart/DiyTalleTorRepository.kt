package diytextart

import com.bralerix.application.AppContextHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * The text arts the user made, kept as a JSON list in the app's file diy_text_art.json.
 */
object DiyTalleTorRepository {

    /** One text art; lock 0 is free, any other needs a subscription. */
    class DiyTextArt(val key: String, val content: String, val lock: Int)

    private val file get() = File(AppContextHolder.getInstance().context.filesDir, "diy_text_art.json")

    private fun read(): List<DiyTextArt> = if (file.isFile) {
        Gson().fromJson(file.readText(), object : TypeToken<List<DiyTextArt>>() {}.type)
    } else {
        emptyList()
    }

    suspend fun getDiyTextArts(): List<DiyTextArt> = withContext(Dispatchers.IO) { read() }

    suspend fun deleteTalleTor(key: String) = withContext(Dispatchers.IO) {
        file.writeText(Gson().toJson(read().filter { it.key != key }))
    }
}
