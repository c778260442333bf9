/*
 * Downloads a URL on the IO dispatcher into a cache file. If that file already exists, it is
 * returned without a request.
 */
package download

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException

/** Downloads a file once into the app's cache ("downloads", named by its address); a failed download throws. */
object FileDownloader {

    private val client by lazy { OkHttpClient() }

    suspend fun downloadFile(url: String, context: Context): File = withContext(Dispatchers.IO) {
        // The name joins the hex hash of the whole URL with its last path segment. So ".../a.png"
        // from two different hosts gives two different files, both ending in "_a.png".
        val file = File(File(context.cacheDir, "downloads").apply { mkdirs() }, Integer.toHexString(url.hashCode()) + "_" + url.substringAfterLast('/'))
        if (!file.isFile) {
            client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (!response.isSuccessful) throw IOException("download of $url failed: ${response.code}")
                // Bytes go to a temporary .part file in the same folder and are renamed only after
                // a full copy. So a half-written download never sits under the final name.
                val part = File.createTempFile(file.name, ".part", file.parentFile)
                try {
                    part.outputStream().use { response.body!!.byteStream().copyTo(it) }
                } catch (e: Throwable) {
                    part.delete()
                    throw e
                }
                part.renameTo(file)
            }
        }
        file
    }
}
