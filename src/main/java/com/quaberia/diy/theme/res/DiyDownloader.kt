package com.quaberia.diy.theme.res

import com.bralerix.request.RequestManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import java.io.File

/**
 * Downloads a resource file over the app's HTTP client; false on any failure (no partial file is
 * left). onProgress gets 0..100 as the bytes arrive, when the size is known.
 */
object DiyDownloader {

    suspend fun download(url: String?, file: File, onProgress: ((Int) -> Unit)? = null): Boolean =
        withContext(Dispatchers.IO) {
            // A null or empty URL fails without touching the disk.
            if (url.isNullOrEmpty()) return@withContext false
            val part = File(file.path + ".part")
            try {
                file.parentFile?.mkdirs()
                RequestManager.getInstance().httpClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    val body = response.body
                    if (!response.isSuccessful || body == null) return@withContext false
                    // contentLength is -1 when the size is unknown, and then no progress is
                    // reported.
                    val total = body.contentLength()
                    var read = 0L
                    body.byteStream().use { input ->
                        part.outputStream().use { out ->
                            val buf = ByteArray(8192)
                            while (true) {
                                val n = input.read(buf)
                                if (n < 0) break
                                out.write(buf, 0, n)
                                read += n
                                // For example, 4096 of 16384 bytes gives 25.
                                if (total > 0) onProgress?.invoke((read * 100 / total).toInt())
                            }
                        }
                    }
                }
                part.renameTo(file)
            } catch (e: Exception) {
                // Errors from the request, the stream or the write all land here.
                part.delete()
                false
            }
        }
}
