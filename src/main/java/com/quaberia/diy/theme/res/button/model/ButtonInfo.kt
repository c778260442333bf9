package com.quaberia.diy.theme.res.button.model

/** A key border style: the built-in default, flat and normal ones, or one downloaded by id. */
class ButtonInfo(val id: String, private val oldStyle: Boolean = false) {

    /** Old-style keys draw a half-transparent border. */
    fun isOldStyle() = oldStyle

    companion object {
        private val DEFAULT = ButtonInfo("default")
        private val FLAT = ButtonInfo("flat")
        private val NORMAL = ButtonInfo("normal", true)

        @JvmStatic
        fun getDefault() = DEFAULT

        @JvmStatic
        fun getFlat() = FLAT

        @JvmStatic
        fun getNormal() = NORMAL
    }
}
