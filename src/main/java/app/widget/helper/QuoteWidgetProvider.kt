/*
 * Styles the quote widget by editing a real TextView found in the inflated root view, not through
 * RemoteViews calls. drawLayout sets alignment, text size, line spacing, color and typeface, and
 * only then the quote text. The other overrides just name the two layouts and release nothing.
 */
package app.widget.helper

import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.RemoteViews
import android.widget.TextView
import com.kk.widget.R
import com.kk.widget.manager.FontLoader
import com.kk.widget.model.Widget
import com.kk.widget.model.WidgetSize
import viewutil.DimenUtils

class QuoteWidgetProvider : BaseWidgetHelper() {
    override fun getAsyncLayoutId(
        widget: Widget,
        widgetSize: WidgetSize,
    ): Int = R.layout.widget_quote_async

    override fun createRemoteViews(
        context: Context,
        widget: Widget,
        widgetSize: WidgetSize,
    ): RemoteViews =
        RemoteViews(
            context.packageName,
            R.layout.widget_quote
        )

    override fun onRelease(
        context: Context?,
        widgetId: Int,
        size: WidgetSize,
        widget: Widget?,
    ) {}

    override suspend fun drawLayout(
        context: Context,
        remoteViews: RemoteViews,
        widget: Widget,
        widgetId: Int,
        widgetSize: WidgetSize,
        rootView: View?,
        appWidgetManager: AppWidgetManager,
        init: Boolean,
    ) {
        // Every edit below targets rootView, so without it nothing is drawn and remoteViews stays
        // as created.
        rootView ?: return

        val daily = rootView.findViewById<TextView>(R.id.tv_quote)

        // Layout 2 aligns to the end edge and 3 centers both ways. Layout 1 and any other value
        // center vertically only.
        val gravity =
            when (widget.widgetLayout) {
                1 -> Gravity.CENTER_VERTICAL
                2 -> Gravity.CENTER_VERTICAL or Gravity.END
                3 -> Gravity.CENTER
                else -> Gravity.CENTER_VERTICAL
            }

        daily.gravity = gravity

        // The sp value is converted to pixels and applied as COMPLEX_UNIT_PX, so it is not scaled
        // a second time. Any size not listed keeps the layout's own text size.
        when (widgetSize) {
            WidgetSize.SMALL -> daily.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.spToPx(12F).toFloat())
            WidgetSize.MEDIUM -> daily.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.spToPx(15F).toFloat())
            WidgetSize.LARGE -> daily.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.spToPx(22F).toFloat())
            else -> {}
        }

        widget.font?.let {
            // A null font skips this block and leaves the layout's line spacing unchanged.
            val spacing = if (it == "bebas") 1.0f else 0.8f
            daily.setLineSpacing(0f, spacing)
        }

        try {
            daily.setTextColor(Color.parseColor(widget.textColor))
        } catch (_: Exception) {
            daily.setTextColor(Color.parseColor("#ffffff"))
        }

        try {
            daily.typeface = FontLoader.getTypeface(widget.font)
        } catch (_: Exception) {}

        daily.text = widget.dailyQuote
    }
}
