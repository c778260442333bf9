/*
 * Tests the handwriting font helpers. The standard typeface loads. clearCache removes the SVGs in
 * the temp and standard directories but keeps a .ttf in the root directory. Character type tags
 * map 0 to 3 to names. Characters map to glyph names, falling back to the character itself.
 */
package font.handwriting

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class HandwritingFontFilesTest {

    @Test
    fun theStandardTypefaceLoadsFromItsAssetFont() {
        assertNotNull(STANDARD_TYPEFACE)
    }

    @Test
    fun clearingTheCacheKeepsTheFonts() {
        // The font goes in the root directory and the SVGs in the two SVG directories, so the test
        // can tell what the clear keeps.
        val font = File(FontCacheDirs.getRootDir(), "mine.ttf").apply { writeText("font") }
        File(FontCacheDirs.getTempSvgDir(), "a.svg").writeText("<svg/>")
        File(FontCacheDirs.getStandardSvgDir(), "b.svg").writeText("<svg/>")

        FontCacheDirs.clearCache()
        assertTrue(font.isFile)
        assertFalse(File(FontCacheDirs.getTempSvgDir(), "a.svg").exists())
        assertFalse(File(FontCacheDirs.getStandardSvgDir(), "b.svg").exists())
    }

    @Test
    fun charTypesHaveTheirNames() {
        // Tag 4 has no name and gives an empty string.
        assertEquals(listOf("lowercase", "uppercase", "number", "special", ""), (0..4).map { CharTypeTag.name(it) })
    }

    @Test
    fun glyphNamesComeFromTheFontTableThenTheFallback() {
        // "7" and "!" map to their glyph names; "€" has none and comes back unchanged through the
        // fallback.
        assertEquals(listOf("g", "G", "seven", "exclam", "€"), listOf("g", "G", "7", "!", "€").map { resolveGlyphName(it) })
    }
}
