package font.handwriting

/** The letters a font is made of. */
object GlyphRepository {
    /** a-z for type 0 (lower case), A-Z for any other type. */
    fun getCharacters(type: Int): List<String> =
        ('a'..'z').map { if (type == 0) it.toString() else it.uppercase() }
}
