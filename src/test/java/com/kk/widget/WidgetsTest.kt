/*
 * Places widgets through `WidgetTestSupport` and checks what their views show as the app reacts.
 * Covered are clock text, quote and picture bitmaps, brightness and Wi-Fi tiles, cleanup on
 * deletion, pin requests, the design library file under `saved_objects` with its change flow,
 * recovery from a cut-off library file, and the notification service. Most checks poll with
 * `await`, since the views change only after queued work has run. Tests that touch process-wide
 * state, the foreground flag and `WidgetManager`'s cached library, reset it in `finally` blocks.
 */
package com.kk.widget

import android.app.Notification
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.wifi.WifiManager
import android.provider.Settings
import android.widget.ImageView
import com.kk.widget.WidgetTestSupport.app
import com.kk.widget.WidgetTestSupport.await
import com.kk.widget.WidgetTestSupport.place
import com.kk.widget.WidgetTestSupport.text
import com.kk.widget.WidgetTestSupport.update
import com.kk.widget.WidgetTestSupport.view
import com.kk.widget.manager.WidgetManager
import com.kk.widget.manager.WidgetSizeHelper
import com.kk.widget.model.Widget
import com.kk.widget.model.WidgetSize
import com.kk.widget.notification.WidgetNotificationService
import com.kk.widget.provider.Widget2x2Provider
import com.kk.widget.provider.Widget4x2Provider
import com.kk.widget.receiver.EpReceiver
import common.AppContextHolder
import common.AppScope
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.io.File

@RunWith(RobolectricTestRunner::class)
class WidgetsTest {

    /**
     * Matches any text shaped like HH:mm, so the check holds whatever the current time is.
     */
    private val clock = Regex("\\d\\d:\\d\\d")

    @Test
    fun placedDesignIsDrawnAndForgottenWhenDeleted() {
        val id = place(Widget2x2Provider::class.java, Widget(key = "clock", type = 3))
        await { text(id, R.id.tv_text)?.matches(clock) == true }

        // Sent straight to the provider, the way a deleted widget is reported.
        app.sendBroadcast(Intent(app, Widget2x2Provider::class.java).setAction(AppWidgetManager.ACTION_APPWIDGET_DELETED)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id))
        // Deletion is expected to remove the `new_widget_<id>` file that `place` saved.
        await { !File(app.getDir("saved_objects", 0), "new_widget_$id").exists() }
        // Once the design file is gone, there is nothing left to load for that id.
        assertNull(WidgetManager.loadWidget(id, WidgetSize.SMALL.ordinal))
    }

    @Test
    fun quoteAndPictureWidgetsShowTheirPictures() {
        val quote = place(Widget2x2Provider::class.java, Widget(key = "quote", type = 1, dailyQuote = "Carpe diem"))
        // The pair's first value is the width in pixels.
        val size = WidgetSizeHelper.pixelSize(WidgetSize.SMALL)
        // Waits until the quote's image is a bitmap as wide as the small widget.
        await { (view(quote).findViewById<ImageView>(R.id.l)?.drawable as? BitmapDrawable)?.bitmap?.width == size.first }

        val png = File(app.filesDir, "bg.png")
        // A 40x40 PNG in the files directory, whose path becomes the picture's `bgS`.
        png.outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val picture = place(Widget2x2Provider::class.java, Widget(key = "picture", type = 5, bgS = png.path))
        await(10_000) { view(picture).findViewById<ImageView>(R.id.f)?.drawable is BitmapDrawable }
    }

    @Test
    fun pinnedDesignIsBoundToTheNewWidget() {
        // Robolectric's manager refuses pin requests unless it is told they are supported.
        shadowOf(AppWidgetManager.getInstance(app)).setRequestPinAppWidgetSupported(true)
        AppContextHolder.setForeground(true)
        // the app's start redraws the placed widgets first: that work ends before the user pins one
        await { AppScope.coroutineContext[Job]!!.children.none { it.isActive } }
        try {
            // the launcher (Robolectric's) places the widget and fills its id into the pin callback
            assertTrue(WidgetManager.requestPinWidget(app, WidgetSize.SMALL, Widget(key = "pinned", type = 3)))
            // `single()` asserts that exactly one widget of this provider exists: the pinned one.
            val id = AppWidgetManager.getInstance(app).getAppWidgetIds(ComponentName(app, Widget2x2Provider::class.java)).single()
            await { WidgetManager.loadWidget(id, WidgetSize.SMALL.ordinal)?.key == "pinned" }
            // The stored design is expected to record the id of the widget it was bound to.
            assertEquals(id, WidgetManager.loadWidget(id, WidgetSize.SMALL.ordinal)!!.widgetId)
        } finally {
            // The foreground flag is process-wide and is reset here so later tests do not inherit
            // it.
            AppContextHolder.setForeground(false)
        }
    }

    @Test
    fun brightnessChangeRedrawsTheStatusWidget() {
        // 255 is Android's top brightness, shown as 100%. Later, 51 out of 255 gives the 20%
        // awaited at the end.
        Settings.System.putInt(app.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 255)
        val id = place(Widget4x2Provider::class.java, Widget(key = "status", type = 9))
        await { text(id, R.id.tv_brightness) == "100%" }

        Settings.System.putInt(app.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 51)
        // Sent to `EpReceiver`, not to the provider, so the redraw has to pass through that
        // receiver.
        app.sendBroadcast(Intent(app, EpReceiver::class.java).setAction("android.kk.widget.action.BRIGHTNESS_CHANGE"))
        await { text(id, R.id.tv_brightness) == "20%" }
    }

    @Test
    fun statusTilesFollowTheSettingsAndOpenThem() {
        val wifi = app.getSystemService(WifiManager::class.java)
        wifi.isWifiEnabled = true
        val id = place(Widget2x2Provider::class.java, Widget(key = "compact", type = 9, widgetLayout = 5))
        // `createdFromResId` tells which drawable resource the icon was loaded from. The lambda
        // yields null until the view holds the icon.
        val icon = { view(id).findViewById<ImageView>(R.id.iv_wifi)?.let { shadowOf(it.drawable).createdFromResId } }
        await { icon() == R.drawable.ic_wifi_on }

        wifi.isWifiEnabled = false
        // The system Wi-Fi action travels as `realAction` inside the app's own update broadcast.
        update(Widget2x2Provider::class.java, id, WifiManager.WIFI_STATE_CHANGED_ACTION)
        await { icon() == R.drawable.ic_wifi_off }

        view(id).findViewById<android.view.View>(R.id.layout_wifi).performClick()
        // A tap on the Wi-Fi tile is expected to open the system Wi-Fi settings.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(app).nextStartedActivity.action)
    }

    @Test
    fun designLibraryKeepsSavesAndRemovals() = runBlocking {
        val design = Widget(key = "library", type = 1, title = "first")
        // `UNDISPATCHED` starts collecting the flow right away, before the save. Otherwise the
        // emission could be missed, and the five-second timeout would end the wait.
        val change = async(start = CoroutineStart.UNDISPATCHED) {
            withTimeout(5000) { WidgetManager.getLibraryChangesFlow().first() }
        }
        WidgetManager.saveWidgetLibrary(WidgetSize.MEDIUM, design)
        // The flow reports the ordinal of the size whose library changed.
        assertEquals(WidgetSize.MEDIUM.ordinal, change.await())
        assertTrue(File(app.getDir("saved_objects", 0), "widgets_library").readText().contains("\"library\""))

        // placed under id 7 with a new title: the library entry follows
        WidgetManager.saveWidgetInfo(7, design.copy(title = "second"), WidgetSize.MEDIUM.ordinal)
        // Saving the placed widget with a new title is expected to update the matching library
        // entry, as the existing comment above states.
        assertEquals("second", WidgetManager.loadWidget(7, WidgetSize.MEDIUM.ordinal)!!.title)

        WidgetManager.removeWidgetFromLibrary(design, WidgetSize.MEDIUM)
        // Removing the design from the library also makes the placed id load nothing.
        assertNull(WidgetManager.loadWidget(7, WidgetSize.MEDIUM.ordinal))
    }

    @Test
    fun aLibraryFileThatCouldNotBeReadIsReadAgainLater() {
        val file = File(app.getDir("saved_objects", 0), "widgets_library")
        // `widgetLibrary` is `WidgetManager`'s cached copy; clearing it forces the next read to
        // come from the file.
        ReflectionHelpers.setStaticField(WidgetManager::class.java, "widgetLibrary", null)
        try {
            // cut short, as a write that has not ended
            file.writeText("{\"1\":[{\"key\":\"kept\"")
            // The unreadable file yields an empty library that must not be cached, because the
            // next read is expected to succeed.
            assertTrue(WidgetManager.getWidgetLibrary().isEmpty())
            file.writeText("{\"1\":[{\"key\":\"kept\"}]}")
            assertEquals("kept", WidgetManager.getWidgetLibrary()[1]!!.single().key)
        } finally {
            // Cleared again so the "kept" entry does not leak into later tests.
            ReflectionHelpers.setStaticField(WidgetManager::class.java, "widgetLibrary", null)
        }
    }

    @Test
    fun serviceShowsTheOngoingNotification() {
        // Passes flags 0 and start id 1, as a first start would.
        val service = Robolectric.buildService(WidgetNotificationService::class.java).create().startCommand(0, 1).get()
        // The notification most recently handed to `startForeground`.
        val notification = shadowOf(service).lastForegroundNotification
        assertEquals(app.getString(R.string.d), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
    }
}
