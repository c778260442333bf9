package com.quaberia.diy.zallerio.model.create

import com.bralerix.zallerio.model.ZalleRioResouce

/** A cool font the user made: a string for each letter a-z and A-Z. */
data class DiyZalleRioResource(
    val key: String,
    val name: String,
    val createTime: Long,
    val updateTime: Long,
    val letters: ZalleRioItemLetter,
    val lock: Int,
    val extra: ZalleRioItemExtra
) {
    /** The font as a style the keyboard can type in (type 1, local DIY); null while it has no letters. */
    fun toZalleRioResource(): ZalleRioResouce? {
        if (letters.lowCase.size != 26 && letters.upperCase.size != 26) return null
        return ZalleRioResouce(key, letters.preview, letters.lowCase.size == 26, letters.upperCase.size == 26)
            .setLowCaseArray(letters.lowCase.toTypedArray())
            .setUpperCaseArray(letters.upperCase.toTypedArray())
            .apply {
                type = 1
                isAdded = true
            }
    }
}

/** The chosen string of each letter, and the preview the user sees. */
data class ZalleRioItemLetter(val lowCase: List<String>, val upperCase: List<String>, val preview: String) {
    companion object {
        @JvmStatic
        fun empty() = ZalleRioItemLetter(emptyList(), emptyList(), "")
    }
}

/** The options the user picked before, per case. */
data class ZalleRioItemExtra(val historyLowCase: List<String>, val historyUpperCase: List<String>) {
    companion object {
        @JvmStatic
        fun empty() = ZalleRioItemExtra(emptyList(), emptyList())
    }
}

/** One option for a letter from the server's letter options. */
data class ZalleRioOptions(val character: String, val option: String, val isLowCase: Boolean, val isUpperCase: Boolean)

/** The options of one letter. */
data class ZalleRioOptionGroup(val type: Int, val character: String, val options: List<ZalleRioOptions>)
