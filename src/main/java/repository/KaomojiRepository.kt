package repository

import com.bralerix.app.main.kaomoji.list.KaomojiViewItem
import com.bralerix.application.AppContextHolder
import com.bralerix.request.RequestManager
import com.google.gson.Gson
import functype.FunTypeCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException

/**
 * Kaomoji and text art: pack details from the app's server; the downloaded packs and single
 * items kept in the app's file kaomoji_downloads.json ({"packs":[...],"items":[...]}), each with
 * its type (FunTypeCode value).
 */
object KaomojiRepository {

    class Pack(val key: String, val type: Int)

    class Single(val name: String, val contentKey: String, val type: Int)

    private class Downloads(val packs: List<Pack>?, val items: List<Single>?)

    private val file get() = File(AppContextHolder.getInstance().context.filesDir, "kaomoji_downloads.json")

    private fun read(): Downloads =
        if (file.isFile) Gson().fromJson(file.readText(), Downloads::class.java) else Downloads(null, null)

    /** The pack's detail, or null when the server has none or can't be reached. */
    suspend fun getOnlineDetail(key: String, type: Int): KaomojiViewItem? = withContext(Dispatchers.IO) {
        try {
            RequestManager.getInstance().apiService.getKaomojiDetail(key, type).execute().body()?.data
        } catch (e: IOException) {
            null
        }
    }

    suspend fun getDownloadedPacks(type: Int): List<Pack> = withContext(Dispatchers.IO) {
        read().packs.orEmpty().filter { it.type == type }
    }

    suspend fun getDownloadedItems(type: FunTypeCode): List<Single> = withContext(Dispatchers.IO) {
        read().items.orEmpty().filter { it.type == type.value }
    }

    suspend fun deleteItem(item: Single) = withContext(Dispatchers.IO) {
        val downloads = read()
        file.writeText(Gson().toJson(Downloads(downloads.packs, downloads.items.orEmpty().filter {
            it.contentKey != item.contentKey
        })))
    }

    suspend fun deletePack(pack: Pack) = withContext(Dispatchers.IO) {
        val downloads = read()
        file.writeText(Gson().toJson(Downloads(downloads.packs.orEmpty().filter { it.key != pack.key },
            downloads.items)))
    }
}
