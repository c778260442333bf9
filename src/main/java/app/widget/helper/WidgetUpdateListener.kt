/*
 * A callback contract for redrawing one widget instance, given its model, id, size, manager and an
 * init flag.
 */
package app.widget.helper

import android.appwidget.AppWidgetManager
import android.content.Context
import com.kk.widget.model.Widget
import com.kk.widget.model.WidgetSize

interface WidgetUpdateListener {
    fun update(
        context: Context,
        widget: Widget,
        widgetId: Int,
        widgetSize: WidgetSize,
        appWidgetManager: AppWidgetManager,
        init: Boolean,
    )
}
