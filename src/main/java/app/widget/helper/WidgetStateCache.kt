/*
 * A process-wide map from widget id to helper object; getState returns null for a null or unknown
 * id, and getWidgets exposes the live map.
 */
package app.widget.helper

import java.util.concurrent.ConcurrentHashMap

object WidgetStateCache {
    private val widgets = ConcurrentHashMap<Int, BaseWidgetHelper>()

    fun getState(widgetId: Int?): BaseWidgetHelper? = widgetId?.let { widgets[it] }

    fun getWidgets(): ConcurrentHashMap<Int, BaseWidgetHelper> = widgets

    fun removeWidget(widgetId: Int) {
        try {
            widgets.remove(widgetId)
        } catch (_: Exception) {
        }
    }
}
