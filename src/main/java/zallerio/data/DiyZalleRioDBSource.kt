/*
 * Stores and reads DiyZalleRioResource records through the app database's zalleRioDao, moving each
 * call onto Dispatchers.IO so callers can run it from any coroutine context. Each write first
 * converts the resource to a ZalleRioItemData row with DiyZalleRioDataParser, and each read
 * converts rows back with the same parser. Failures are caught and turned into return values:
 * writes give 1 or -1, a single query gives null, and list queries give an empty list.
 */
package zallerio.data

import android.util.Log
import com.quaberia.diy.zallerio.model.create.DiyZalleRioResource
import com.bralerix.app.db.AppDbHelper
import com.bralerix.zallerio.model.ZalleRioResouce
import config.DebugConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DiyZalleRioDBSource(private val parser: DiyZalleRioDataParser) {
    /**
     * Obtained once when the source is built and used by every method below.
     */
    private val database = AppDbHelper.getDatabase()

    /**
     * Returns 1 once the DAO insert completes and -1 if either the conversion or the insert
     * throws; catching Throwable also covers errors, not only exceptions.
     */
    suspend fun insertZalleRio(resource: DiyZalleRioResource): Int {
        return withContext(Dispatchers.IO) {
            try {
                val data = parser.toItemData(resource)
                database.zalleRioDao.insert(data)
                if (DebugConfig.DEV) {
                    Log.i(TAG, "insertZalleRio: key: ${resource.key}")
                }
                1
            } catch (e: Throwable) {
                e.printStackTrace()
                -1
            }
        }
    }

    /**
     * Follows the same 1 or -1 result rule as insertZalleRio and passes the converted row to the
     * DAO update.
     */
    suspend fun updateZalleRio(resource: DiyZalleRioResource): Int {
        return withContext(Dispatchers.IO) {
            try {
                val data = parser.toItemData(resource)
                database.zalleRioDao.update(data)
                if (DebugConfig.DEV) {
                    Log.i(TAG, "updateZalleRio: key: ${resource.key}")
                }
                1
            } catch (e: Throwable) {
                e.printStackTrace()
                -1
            }
        }
    }

    suspend fun deleteZalleRio(key: String): Int {
        return withContext(Dispatchers.IO) {
            try {
                // Only the key is filled in and the other fields are placeholders, so the DAO
                // receives a key-only row rather than the stored record.
                val data = parser.newItemData(key)
                database.zalleRioDao.delete(data)
                if (DebugConfig.DEV) {
                    Log.i(TAG, "deleteZalleRio: key: $key")
                }
                1
            } catch (e: Throwable) {
                e.printStackTrace()
                -1
            }
        }
    }

    suspend fun queryZalleRio(key: String): DiyZalleRioResource? {
        return withContext(Dispatchers.IO) {
            try {
                val item = database.zalleRioDao.queryItem(key)
                    ?: run {
                        if (DebugConfig.DEV) {
                            Log.i(TAG, "queryZalleRio: item is null key: $key")
                        }
                        // Leaves the whole withContext block with null, so the parser is never
                        // called for a missing key.
                        return@withContext null
                    }
                parser.toDiyZalleRioResource(item)
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            }
        }
    }

    suspend fun queryZalleRioList(orderDesc: Boolean): List<DiyZalleRioResource> {
        return withContext(Dispatchers.IO) {
            try {
                // Rows are converted in the order queryAll returns them; with orderDesc false that
                // order is kept, and with true the largest createTime comes first.
                database.zalleRioDao.queryAll().map {
                    parser.toDiyZalleRioResource(it)
                }.let {
                    if (orderDesc) {
                        it.sortedByDescending { item -> item.createTime }
                    } else {
                        it
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                emptyList()
            }
        }
    }

    suspend fun queryWrapperZalleRioList(): List<ZalleRioResouce> {
        return withContext(Dispatchers.IO) {
            try {
                // The output is always newest first by createTime. Items whose toZalleRioResource
                // gives null are dropped after sorting, so the remaining items keep that order.
                database.zalleRioDao.queryAll().map {
                    parser.toDiyZalleRioResource(it)
                }.sortedByDescending {
                    it.createTime
                }.mapNotNull { item ->
                    item.toZalleRioResource()
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                emptyList()
            }
        }
    }

    companion object {
        private const val TAG = "CCF/DiyZalleRioDBSource"
    }
}
