package font.handwriting

import com.bralerix.handwriting.model.path.FontInfo
import common.AppContextHolder
import kd.GsonHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/** The letters a font is made of, and the handwritten fonts: one JSON file a font (glyphs and extra settings) under files/handwriting. */
object GlyphRepository {
    /** a-z for type 0 (lower case), A-Z for any other type. */
    fun getCharacters(type: Int): List<String> =
        ('a'..'z').map { if (type == 0) it.toString() else it.uppercase() }

    suspend fun saveFont(fontInfo: FontInfo) = withContext(Dispatchers.IO) {
        val dir = File(AppContextHolder.applicationContext.filesDir, "handwriting").apply { mkdirs() }
        File(dir, fontInfo.key + ".json").writeText(GsonHelper.getGson().toJson(fontInfo))
    }
}
