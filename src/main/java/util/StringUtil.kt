package util

object StringUtil {
    /** The first of the texts that is neither null nor empty, else "". */
    fun firstNotEmpty(vararg texts: String?): String = texts.firstOrNull { !it.isNullOrEmpty() } ?: ""
}
