/*
 * Runs one widget refresh. update stores the widget and asks the subclass for an async layout id
 * and a RemoteViews, then either inflates that layout on the main thread first or goes straight to
 * the sync path. The sync path runs the subclass's drawLayout in a coroutine and waits for it,
 * then picks the background URL for the size. With a URL, drawBgView loads the image through Glide
 * on IO; without one, updateWidget runs directly on Main. updateWidget fills the views, attaches
 * the click intent and pushes them to AppWidgetManager, and currentWidget holds the last updated
 * widget until release clears it.
 */
package app.widget.helper

import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.RemoteViews
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import com.bumptech.glide.Glide
import com.kk.widget.R
import com.kk.widget.manager.WidgetManager
import com.kk.widget.manager.WidgetSizeHelper
import com.kk.widget.model.Widget
import com.kk.widget.model.WidgetSize
import viewutil.DimenUtils
import common.AppScope
import core.GlideTransformation
import coroutine.MainDispatchers
import core.WidgetScreenshot
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class BaseWidgetHelper : WidgetUpdateListener {
    /**
     * Written on every update and cleared by release, so it is null before the first update and
     * after a release.
     */
    var currentWidget: Widget? = null
        private set

    override fun update(
        context: Context, widget: Widget,
        widgetId: Int, widgetSize: WidgetSize,
        appWidgetManager: AppWidgetManager, init: Boolean
    ) {
        currentWidget = widget
        // -1 means no layout is inflated and the sync path gets a null rootView; any other value
        // is inflated before drawing.
        val asyncId = getAsyncLayoutId(widget, widgetSize)
        // Built once before branching, so drawLayout and updateWidget work on the same instance
        // whichever path is taken.
        val remoteViews = createRemoteViews(context, widget, widgetSize)
        if (asyncId != -1) {
            drawAsyncLayout(context, asyncId, widget, widgetId, widgetSize, appWidgetManager, init, remoteViews)
        } else {
            drawSyncLayout(widget, remoteViews, context, widgetSize, widgetId, appWidgetManager, init)
        }
    }

    abstract fun getAsyncLayoutId(widget: Widget, widgetSize: WidgetSize): Int
    abstract fun createRemoteViews(context: Context, widget: Widget, widgetSize: WidgetSize): RemoteViews

    open fun release(
        context: Context?, widgetId: Int,
        size: WidgetSize, widget: Widget?
    ) {
        // Cleared before onRelease runs, so a subclass hook that reads currentWidget sees null.
        currentWidget = null
        onRelease(context, widgetId, size, widget)
    }

    fun isMainThread(): Boolean {
        // A thread without a looper gets null from myLooper, so this is false there too.
        return Looper.myLooper() == Looper.getMainLooper()
    }

    abstract fun onRelease(context: Context?, widgetId: Int,
                           size: WidgetSize, widget: Widget?)

    /**
     * 使用异步布局填充器
     */
    private fun drawAsyncLayout(
        context: Context, asyncId: Int,
        widget: Widget, widgetId: Int,
        widgetSize: WidgetSize,
        appWidgetManager: AppWidgetManager,
        init: Boolean, remoteViews: RemoteViews
    ) = try {
        // Launched on MainDispatchers so the inflater is created on the main thread; its callback
        // passes the inflated view on as rootView.
        MainDispatchers.launch {
            AsyncLayoutInflater(context).inflate(asyncId, null) { view, _, _ ->
                drawSyncLayout(
                    widget, remoteViews,
                    context, widgetSize, widgetId, appWidgetManager, init, view
                )
            }
        }
    } catch (e: Exception) {
    }

    /**
     * 使用同步布局填充器绘制布局
     */
    private fun drawSyncLayout(
        widget: Widget, remoteViews: RemoteViews,
        context: Context, widgetSize: WidgetSize,
        widgetId: Int, appWidgetManager: AppWidgetManager,
        init: Boolean, rootView: View? = null
    ) {
        (if (isMainThread()) MainDispatchers else AppScope).launch {
            // The scope above keeps main-thread callers on MainDispatchers and sends others to
            // AppScope. drawLayout runs as a child async and join waits for it, so the subclass
            // finishes drawing before the background is chosen or anything is pushed.
            val job = async {
                drawLayout(
                    context, remoteViews, widget, widgetId, widgetSize,
                    rootView, appWidgetManager, init
                )
            }
            job.join()
            // The size selects the field: for example, MEDIUM reads bgM. A null value skips the
            // background load.
            val bgUrl: String? = when (widgetSize) {
                WidgetSize.SMALL -> widget.bgS
                WidgetSize.MEDIUM -> widget.bgM
                WidgetSize.LARGE -> widget.bgL
            }
            // Called every time with a null url and position 0, whether or not bgUrl exists; the
            // default does nothing.
            onBackgroundUrl(context, widget, rootView, null, 0, widgetSize, remoteViews)
            if (bgUrl != null) {
                drawBgView(
                    remoteViews, widget, widgetSize,
                    context, widgetId, bgUrl, rootView, appWidgetManager
                )
            } else {
                // With no background url for this size the drawn views are pushed as they are.
                withContext(Dispatchers.Main) {
                    // pixelSize supplies the width and height that updateWidget uses when
                    // capturing rootView.
                    updateWidget(
                        null, rootView, remoteViews, WidgetSizeHelper.pixelSize(widgetSize),
                        context, widgetId, widgetSize, appWidgetManager
                    )
                }
            }
        }
    }

    open fun onBackgroundUrl(
        context: Context, widget: Widget, rootView: View?,
        url: String?, urlPos: Int, widgetSize: WidgetSize,
        remoteViews: RemoteViews,
    ) {
    }

    abstract suspend fun drawLayout(
        context: Context, remoteViews: RemoteViews,
        widget: Widget, widgetId: Int,
        widgetSize: WidgetSize, rootView: View?,
        appWidgetManager: AppWidgetManager,
        init: Boolean
    )

    /**
     * 布局绘制完成后 加载背景图片
     */
    open suspend fun drawBgView(
        remoteViews: RemoteViews, widget: Widget, widgetSize: WidgetSize, context: Context,
        widgetId: Int, url: String, rootView: View?, appWidgetManager: AppWidgetManager
    ) {
        try {
            // The same pair serves as the Glide target size and as the capture size in
            // updateWidget.
            val widgetPixelSize = WidgetSizeHelper.pixelSize(widgetSize)
            // Glide's get() blocks, so it runs on IO. The inner catch yields Unit on failure,
            // which the cast below turns into a null background.
            val bitmap = withContext(Dispatchers.IO) {
                try {
                    // skipMemoryCache makes every refresh decode the image again instead of
                    // reusing a bitmap held in memory.
                    Glide.with(context)
                        .asBitmap().load(url).transform(GlideTransformation(DimenUtils.DP(15)))
                        .skipMemoryCache(true)
                        .submit(widgetPixelSize.first, widgetPixelSize.second)
                        .get()
                } catch (e: Exception) {
                }
            }
            // RemoteViews are filled and pushed on Main, after the IO load has returned.
            withContext(Dispatchers.Main) {
                updateWidget(
                    bitmap as? Bitmap, rootView, remoteViews,
                    widgetPixelSize, context, widgetId, widgetSize, appWidgetManager
                )
            }
        } catch (e: Exception) {
            // A failure here is only logged, and this refresh pushes no update.
            e.printStackTrace()
        }
    }

    fun updateWidget(
        bgBitmap: Bitmap?, rootView: View?,
        remoteViews: RemoteViews, pair: Pair<Int, Int>,
        context: Context, widgetId: Int, widgetSize: WidgetSize,
        appWidgetManager: AppWidgetManager, ) {
        // With an inflated view, the bitmap is set on its R.id.f even when it is null, and the
        // whole view is captured at pair.first by pair.second into R.id.l.
        if (rootView != null) {
            rootView.findViewById<ImageView>(R.id.f).setImageBitmap(bgBitmap)
            remoteViews.setImageViewBitmap(
                R.id.l, WidgetScreenshot.capture(rootView, pair.first, pair.second)
            )
        } else if (bgBitmap != null) {
            // Without a rootView, only a loaded bitmap is set; a null one leaves R.id.f as the
            // layout defines it.
            remoteViews.setImageViewBitmap(R.id.f, bgBitmap)
        }
        // The click intent is attached on every push, before updateAppWidget, so it is set on each
        // update.
        WidgetManager.attachClickIntent(context, widgetId, widgetSize, remoteViews)
        try {
            // Failures from the manager are logged and do not reach the caller.
            appWidgetManager.updateAppWidget(widgetId, remoteViews)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
