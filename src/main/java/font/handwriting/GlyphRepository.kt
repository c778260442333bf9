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

    /** A character and its glyph name in a font file (the Adobe Glyph List names). */
    class GlyphCode(val unicode: String, val glyphName: String?)

    private val DIGIT_NAMES = listOf("zero", "one", "two", "three", "four", "five", "six", "seven", "eight", "nine")

    /** The font's own characters: the letters, named by themselves, and the digits. */
    fun getGlyphCodes(): List<GlyphCode> =
        (getCharacters(0) + getCharacters(1)).map { GlyphCode(it, it) } +
            DIGIT_NAMES.mapIndexed { digit, name -> GlyphCode(digit.toString(), name) }

    /** The special characters a font may draw. */
    fun getFallbackGlyphCodes(): List<GlyphCode> = listOf(
        "!" to "exclam", "?" to "question", "." to "period", "," to "comma", ":" to "colon", ";" to "semicolon",
        "'" to "quotesingle", "\"" to "quotedbl", "-" to "hyphen", "&" to "ampersand", "@" to "at", "#" to "numbersign",
        "(" to "parenleft", ")" to "parenright", " " to "space"
    ).map { GlyphCode(it.first, it.second) }

    suspend fun saveFont(fontInfo: FontInfo) = withContext(Dispatchers.IO) {
        val dir = File(AppContextHolder.applicationContext.filesDir, "handwriting").apply { mkdirs() }
        File(dir, fontInfo.key + ".json").writeText(GsonHelper.getGson().toJson(fontInfo))
    }
}
