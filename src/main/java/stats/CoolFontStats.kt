package stats

import analytics.Analytics

/** Reports of the keyboard's cool-font board. */
object CoolFontStats {

    /** "More" was tapped to add cool fonts from the store. */
    fun reportAddClick() {
        Analytics.getInstance().logEvent("keyboard_cool_font_add_click", 2)
    }
}
