/*
 * Drives `Mot3DListFragment` inside a bare `AppCompatActivity` against `StubServer`. One test
 * expects the grid to fill with four server items, and expects a tap on the second item to start
 * `MotPreviewActivity` with that item and the page name. The other test expects the error view
 * while the server is down, and a reload when that view is tapped after the server is back.
 * `awaitUntil` alternates between idling the main looper and sleeping, so that loads finishing on
 * other threads can post their results and have them applied.
 */
package com.garnera.wallpaper.list

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.garnera.wallpaper.model.MotWallpaperItem
import com.garnera.wallpaper.preview.MotPreviewActivity
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class Mot3DListFragmentTest {

    @Test
    fun gridShowsServerWallpapersAndClickOpensPreview() {
        StubServer.start()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The fragment is added after this line, so its layout is inflated with the AppCompat
        // theme.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat)
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, Mot3DListFragment.newInstance("asmr")).commitNow()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        awaitUntil { list.adapter!!.itemCount > 0 }
        assertEquals(4, list.adapter!!.itemCount)
        // Robolectric runs no layout pass by itself. Measuring and laying out at 1080x1920 binds
        // the child views, so `getChildAt(1)` exists.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        list.getChildAt(1).findViewById<android.view.View>(R.id.previewIV).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(MotPreviewActivity::class.java.name, started.component!!.className)
        // Child 1 is the second cell, and the test expects its item to carry the key `asmr_2`.
        assertEquals("asmr_2", started.getParcelableExtra("wallpaper_item", MotWallpaperItem::class.java)!!.key)
        // The page name is expected to be `wp_page_` followed by the category passed to
        // `newInstance`.
        assertEquals("wp_page_asmr", started.getStringExtra("page_name"))
    }

    @Test
    fun aDownServerShowsTheErrorAndATapRetries() {
        StubServer.start()
        // Starting and then stopping the server leaves it down, so the fragment's first load
        // fails.
        StubServer.stop()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, Mot3DListFragment.newInstance("asmr")).commitNow()
        val error = activity.findViewById<android.view.View>(R.id.statusPageError)
        awaitUntil { error.isShown }
        // The server is restarted before the click, so the retry the click triggers can succeed.
        StubServer.start()
        error.performClick()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        awaitUntil { list.adapter!!.itemCount == 4 }
        // After a successful retry the error view is hidden again.
        assertEquals(false, error.isShown)
    }

    /**
     * Polls at most 100 times with 100 ms sleeps, about ten seconds, then fails with an
     * `AssertionError`.
     */
    private fun awaitUntil(done: () -> Boolean) {
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(100)
        }
        throw AssertionError("timed out")
    }
}
