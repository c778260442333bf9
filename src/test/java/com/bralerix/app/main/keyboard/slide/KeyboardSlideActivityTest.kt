/*
 * Robolectric tests that open KeyboardSlideActivity against StubServer with a three-theme list,
 * where the middle theme is the tapped one. They check that the tab strip, the theme name and the
 * pager follow the selected tab. They also check that more themes are fetched when the selection
 * nears the end of the list, and that the share and back buttons work. Loading from the server is
 * asynchronous, so each wait polls the main looper until enough tabs exist.
 */
package com.bralerix.app.main.keyboard.slide

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import androidx.test.core.app.ApplicationProvider
import com.bralerix.app.data.model.keyboard.KeyboardListItem
import com.google.android.material.tabs.TabLayout
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class KeyboardSlideActivityTest {

    /**
     * StubServer is started once for the whole class, before any test runs, and nothing in this
     * class stops it.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            StubServer.start()
        }
    }

    /**
     * Builds a list item from only a key and a name; the last two constructor arguments stay null.
     */
    private fun item(key: String, name: String) = KeyboardListItem(key, name, null, null)

    /** The first three themes of the server's "cool" category, as the list that opens the page. */
    private val opened = listOf(item("kb_neon", "Neon"), item("kb_galaxy", "Galaxy"), item("kb_pink_love", "Pink Love"))

    /**
     * Opens the category "cool" with Galaxy as the tapped theme and all three themes as the opened
     * list; setup() drives the activity to resumed, so the first page is bound before any
     * assertion.
     */
    private fun start(): KeyboardSlideActivity {
        val intent = KeyboardSlideActivity.createIntent(
            ApplicationProvider.getApplicationContext(), "cool", opened[1], "recommend_page", opened
        )
        return Robolectric.buildActivity(KeyboardSlideActivity::class.java, intent).setup().get()
    }

    /**
     * Polls up to 500 times, 20 ms apart (about 10 s), idling the main looper after each sleep so
     * results posted by loading are delivered; a count already reached returns at once, and a
     * count never reached fails the assert.
     */
    private fun awaitTabs(tabs: TabLayout, count: Int) {
        for (i in 0 until 500) {
            if (tabs.tabCount >= count) break
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(tabs.tabCount >= count)
    }

    @Test
    fun itOpensAtTheTappedThemeAndLoadsTheNextPagesNearTheEndUntilTheLastOne() {
        val activity = start()
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)!!
        val name = activity.findViewById<TextView>(R.id.tvThemeName)
        // Index 1 because Galaxy is the second entry of the opened list.
        assertEquals(1, tabs.selectedTabPosition)
        assertEquals("Galaxy", name.text.toString())

        // the tapped theme is within three of the end: the next page (10 themes) comes from the server
        awaitTabs(tabs, 13)
        // Selecting a tab is expected to move the pager to the same index and rename the label, so
        // tab, pager and name stay in step.
        tabs.getTabAt(3)!!.select()
        assertEquals("Ocean", name.text.toString())
        assertEquals(3, activity.findViewById<ViewPager2>(R.id.viewPager).currentItem)

        // the last page holds the category's last theme; after it an empty page ends the list
        tabs.getTabAt(12)!!.select()
        // Tab 12 is the last of 3 + 10, so it is near the end again and one more fetch is
        // expected; that fetch adds a single theme, for 14 tabs.
        awaitTabs(tabs, 14)
        tabs.getTabAt(13)!!.select()
        assertEquals("Gold", name.text.toString())
        // After a pause and an idle the count must still be 14, so selecting the final tab must
        // not add any tabs.
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(14, tabs.tabCount)
    }

    @Test
    fun shareSendsTheShareTextAndBackLeaves() {
        val activity = start()
        activity.findViewById<View>(R.id.ivThemeShare).performClick()
        // The share click starts a chooser that wraps the send intent; nextStartedActivity reads
        // the intent Robolectric recorded.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(activity.getString(R.string.theme_share_content), send.getStringExtra(Intent.EXTRA_TEXT))

        activity.findViewById<View>(R.id.ivBack).performClick()
        assertTrue(activity.isFinishing)
    }
}
