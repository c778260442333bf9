package hashtag

import com.bralerix.application.AppContextHolder
import com.bralerix.inputmethod.hashtag.model.HashTagItemGroup
import com.bralerix.inputmethod.hashtag.model.db.HashTagDatabase
import com.bralerix.inputmethod.hashtag.model.db.HashTagItemData
import com.bralerix.request.RequestManager
import androidx.room.Room
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Hashtag groups: loaded from the app's server; the ones the user unlocked are kept in the table
 * hash_tag_list.
 */
object HashTagRepository {

    private val dao by lazy {
        val context = AppContextHolder.getInstance().context
        Room.databaseBuilder(context, HashTagDatabase::class.java, "hash_tag.db").build().hashTagDao()
    }

    /** The group of the key, or null when the server has none or can't be reached. */
    suspend fun getHashTagItemGroup(key: String): HashTagItemGroup? = withContext(Dispatchers.IO) {
        try {
            val response = RequestManager.getInstance().apiService.getHashTagGroup(key).execute()
            if (response.isSuccessful) response.body()?.data else null
        } catch (e: java.io.IOException) {
            null
        }
    }

    suspend fun isHashTagUnlocked(key: String): Boolean = withContext(Dispatchers.IO) {
        dao.queryItem(key) != null
    }

    suspend fun saveUnlockedGroup(group: HashTagItemGroup): Boolean = withContext(Dispatchers.IO) {
        val key = group.key ?: return@withContext false
        dao.insertItem(HashTagItemData(key, group.title, null, 0, group.lock?.type ?: 0, 0, null))
        true
    }
}
