package common

import android.content.Context
import android.os.StatFs

/**
 * Size and free space of a storage volume.
 */
class StorageInfo private constructor(private val stat: StatFs) {

    fun totalBytes(): Long = stat.totalBytes

    fun availableBytes(): Long = stat.availableBytes

    companion object {
        fun getInternalStorage(context: Context): StorageInfo = StorageInfo(StatFs(context.filesDir.absolutePath))
    }
}
