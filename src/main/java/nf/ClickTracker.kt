/*
 * Logs one event per click, named from title and key; a null title is written as null.
 */
package nf

import analytics.Analytics

object ClickTracker {
    fun track(title: String?, key: String) = Analytics.getInstance().logEvent("item_click_${title}_$key", 2)
}
