package com.bralerix.app.data.model.keyboard

/** A keyboard theme of the store's lists, as the server sends it. */
class KeyboardListItem(
    val key: String?,
    val name: String?,
    val thumb: String?,
    val themeContent: ThemeContent?,
) {
    /** pushIcon: the small image of the theme, shown in the slide page's tabs. */
    class ThemeContent(val pushIcon: String?)
}

/** One page of a keyboard list; offset is where the next page starts. */
class KeyboardPage(val offset: Int, val list: List<KeyboardListItem>?)
