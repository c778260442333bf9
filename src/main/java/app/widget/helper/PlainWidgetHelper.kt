/*
 * Renders a widget from a plain RemoteViews layout chosen by widget.widgetLayout, with no
 * inflation and no drawing of its own, so each update pushes that layout plus any background for
 * the size.
 */
package app.widget.helper

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.View
import android.widget.RemoteViews
import com.kk.widget.R
import com.kk.widget.model.Widget
import com.kk.widget.model.WidgetSize

class PlainWidgetHelper : BaseWidgetHelper() {
    override fun getAsyncLayoutId(widget: Widget, widgetSize: WidgetSize): Int {
        // Returning -1 sends every update down the sync path, so rootView is null and a background
        // goes straight into the RemoteViews.
        return -1
    }

    override fun createRemoteViews(context: Context, widget: Widget, widgetSize: WidgetSize): RemoteViews {
        // Values 1 to 6 map to their own layouts; any other value, such as 0 or 7, falls back to
        // the same layout as 1.
        return when (widget.widgetLayout) {
            1 -> RemoteViews(context.packageName, R.layout.H)
            2 -> RemoteViews(context.packageName, R.layout.J)
            3 -> RemoteViews(context.packageName, R.layout.K)
            4 -> RemoteViews(context.packageName, R.layout.G)
            5 -> RemoteViews(context.packageName, R.layout.F)
            6 -> RemoteViews(context.packageName, R.layout.I)
            else -> RemoteViews(context.packageName, R.layout.H)
        }
    }

    override fun onRelease(context: Context?, widgetId: Int, size: WidgetSize, widget: Widget?) {

    }

    /**
     * Empty, so the base class's join returns at once and the background step follows immediately.
     */
    override suspend fun drawLayout(context: Context, remoteViews: RemoteViews, widget: Widget, widgetId: Int, widgetSize: WidgetSize, rootView: View?, appWidgetManager: AppWidgetManager, init: Boolean) {

    }
}
