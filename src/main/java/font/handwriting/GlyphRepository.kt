package font.handwriting

import com.bralerix.handwriting.model.path.FontInfo
import common.AppContextHolder
import kd.GsonHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/** The handwritten fonts, one JSON file a font (glyphs and extra settings) under files/handwriting. */
object GlyphRepository {
    suspend fun saveFont(fontInfo: FontInfo) = withContext(Dispatchers.IO) {
        val dir = File(AppContextHolder.applicationContext.filesDir, "handwriting").apply { mkdirs() }
        File(dir, fontInfo.key + ".json").writeText(GsonHelper.getGson().toJson(fontInfo))
    }
}
