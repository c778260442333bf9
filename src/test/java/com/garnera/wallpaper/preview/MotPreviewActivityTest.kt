/*
 * Opens `MotPreviewActivity` from intents built by `Mot3DRepository.createPreviewIntent` and
 * inspects the `UnityPlayer` it places as the content root. The first launch expects exactly one
 * `TextView` child labelled with the download string, plus the guide dialog, which a touch
 * dismisses. The second launch expects no guide flag on the intent and no guide dialog. Clicking
 * the player's first child is expected to finish the activity.
 */
package com.garnera.wallpaper.preview

import android.app.Application
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.unity3d.player.UnityPlayer
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import mot.wallpaper.repository.Mot3DRepository
import mot.wallpaper.repository.motItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MotPreviewActivityTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun previewShowsButtonsAndTheGuideOnlyTheFirstTime() {
        // the guide extra is set only on the first preview of the process, whichever test made it
        val first = Mot3DRepository.createPreviewIntent(app, motItem("a"), "wp_page_asmr")
            .putExtra("has_show_wallpaper_guide", true)
        val activity = Robolectric.buildActivity(MotPreviewActivity::class.java, first).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The content root's first child is expected to be the Unity player itself; the cast fails
        // otherwise.
        val player = activity.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as UnityPlayer
        // `single()` throws on zero or several `TextView`s, so it also asserts that exactly one
        // exists.
        val download = (0 until player.childCount).map { player.getChildAt(it) }.filterIsInstance<TextView>().single()
        assertEquals(app.getString(R.string.download), download.text)
        val guide = activity.supportFragmentManager.findFragmentByTag("mot_preview_guide") as MotPreviewGuideDialog
        // a real touch on the guide ends it
        val now = SystemClock.uptimeMillis()
        // The down time and event time are both the current uptime, and (5, 5) falls inside the
        // content view.
        guide.binding.flContent.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        // Idling lets the dismissal's fragment transaction finish before the lookup.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag("mot_preview_guide"))

        val second = Mot3DRepository.createPreviewIntent(app, motItem("b"), "wp_page_asmr")
        // The guide was already flagged once in this process, so the second intent is expected to
        // leave the extra out.
        assertFalse(second.hasExtra("has_show_wallpaper_guide"))
        val again = Robolectric.buildActivity(MotPreviewActivity::class.java, second).setup().get()
        assertNull(again.supportFragmentManager.findFragmentByTag("mot_preview_guide"))
        (again.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as UnityPlayer).getChildAt(0).performClick()
        assertTrue(again.isFinishing)
    }
}
