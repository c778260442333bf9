package com.kk.widget

import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.kk.widget.model.Widget
import com.kk.widget.provider.BaseWidgetProvider
import common.FileStore
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import kd.GsonHelper
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/**
 * Places widgets with a saved design and waits for what they show.
 */
object WidgetTestSupport {

    val app: Application get() = ApplicationProvider.getApplicationContext()

    /**
     * Places a widget of the provider whose saved design is [design], and asks that provider to
     * draw it (Robolectric hands the system's update action to every provider, whatever the
     * component: the app's own update action reaches only the one named).
     */
    fun place(provider: Class<out BaseWidgetProvider>, design: Widget): Int {
        val id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(provider, R.layout.widget_plain)
        FileStore.save(app, "new_widget_$id", GsonHelper.getGson().toJson(design))
        update(provider, id, null)
        return id
    }

    fun update(provider: Class<out BaseWidgetProvider>, id: Int, realAction: String?) {
        app.sendBroadcast(Intent(app, provider).setAction("android.kk.widget.action.ACTION_APPWIDGET_UPDATE")
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id).putExtra("realAction", realAction))
    }

    fun view(id: Int): View = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id)

    fun text(id: Int, viewId: Int): String? = view(id).findViewById<TextView>(viewId)?.text?.toString()

    /** Runs the main looper until [done] holds, for at most [millis]. */
    fun await(millis: Long = 20000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            if (System.currentTimeMillis() > end) fail("timed out")
            Thread.sleep(5)
        }
    }
}
