/*
 * Reads a whole raw resource as UTF-8 text and closes the stream.
 */
package resource

import android.content.Context

object ResourceUtils {
    fun readRaw(context: Context, id: Int): String = context.resources.openRawResource(id).use { it.reader().readText() }
}
