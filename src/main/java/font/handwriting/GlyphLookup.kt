/*
 * Maps a unicode key to a glyph name, checking the main table, then the fallback table, and
 * otherwise returning the key.
 */
package font.handwriting

/** 根据 unicode 解析 glyph 名称，找不到时返回原字符 */
fun resolveGlyphName(charKey: String): String {
    return GlyphRepository.getGlyphCodes().find {
        it.unicode == charKey
    }?.glyphName ?: GlyphRepository.getFallbackGlyphCodes().find {
        it.unicode == charKey
    }?.glyphName ?: charKey
}
