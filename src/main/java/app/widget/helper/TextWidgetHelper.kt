package app.widget.helper

import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.RemoteViews
import com.kk.widget.R
import com.kk.widget.manager.WeatherStore
import com.kk.widget.model.Widget
import com.kk.widget.model.WidgetSize
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A widget that shows one line of text, in the widget's text colour (white when it has none or it
 * can't be read).
 */
abstract class TextWidgetHelper : BaseWidgetHelper() {

    abstract fun text(widget: Widget): String

    override fun getAsyncLayoutId(widget: Widget, widgetSize: WidgetSize): Int = -1

    override fun createRemoteViews(context: Context, widget: Widget, widgetSize: WidgetSize): RemoteViews =
        RemoteViews(context.packageName, R.layout.widget_text)

    override fun onRelease(context: Context?, widgetId: Int, size: WidgetSize, widget: Widget?) {}

    override suspend fun drawLayout(
        context: Context, remoteViews: RemoteViews, widget: Widget, widgetId: Int,
        widgetSize: WidgetSize, rootView: View?, appWidgetManager: AppWidgetManager, init: Boolean
    ) {
        remoteViews.setTextViewText(R.id.tv_text, text(widget))
        val color = try {
            Color.parseColor(widget.textColor)
        } catch (_: Exception) {
            Color.WHITE
        }
        remoteViews.setTextColor(R.id.tv_text, color)
    }
}

/**
 * Clock widget (type 3): the time as HH:mm, redrawn on every minute tick.
 */
class TimeWidgetHandler : TextWidgetHelper() {
    override fun text(widget: Widget): String = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date())
}

/**
 * Date widget (type 4): the day and date, e.g. "Tue, Dec 15".
 */
class DateWidgetHandler : TextWidgetHelper() {
    override fun text(widget: Widget): String = SimpleDateFormat("EEE, MMM d", Locale.getDefault()).format(Date())
}

/**
 * Weather widget (type 6): the weather last fetched into the store ("--" before the first fetch).
 */
class WeatherWidgetHandler(private val store: WeatherStore) : TextWidgetHelper() {
    override fun text(widget: Widget): String = store.weather?.params?.toString() ?: "--"
}
