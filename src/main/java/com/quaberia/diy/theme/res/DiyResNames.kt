package com.quaberia.diy.theme.res

/** Report names of the DIY parts by type (0 background .. 4 sound). */
class DiyResNames private constructor() {

    private val names = arrayOf("background", "button", "font", "effect", "sound")

    fun defaultName(type: Int) = names[type]

    fun randomName(type: Int) = "random_" + names[type]

    companion object {
        val instance = DiyResNames()
    }
}
