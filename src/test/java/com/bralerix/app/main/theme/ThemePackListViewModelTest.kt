/*
 * Robolectric tests of ThemePackListViewModel and the ThemePackListActivity feed against
 * StubServer. They cover paging to the end with a guide row and native-ad rows mixed in, recovery
 * from a failed page and from a failed first load, and a path from the feed into
 * ThemePackPreviewActivity through a voucher unlock and a download. The view model exposes items
 * for the first load, moreItems for each later page, and error for a failed first load. Every wait
 * goes through await, which idles the main looper between checks so that posted results are
 * delivered.
 */
package com.bralerix.app.main.theme

import android.content.Context
import android.os.Build
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.detail.theme.ThemePackPreviewActivity
import com.kk.wallpaper.pack.view.ImageBackgroundView
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import org.robolectric.Robolectric
import androidx.test.core.app.ApplicationProvider
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.common.NativeAdItem
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.garnera.wallpaper.model.ThemePackGuideItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import stubserver.StubServer

/** The theme-pack feed of the replacement theme server, paged as the feed's list asks for it. */
@RunWith(RobolectricTestRunner::class)
class ThemePackListViewModelTest {

    /**
     * Recreated before each test, so state such as loadingMore does not carry over from one test
     * to the next.
     */
    private lateinit var model: ThemePackListViewModel

    @Before
    fun setUp() {
        // Started before every test; each test that stops it starts it again before finishing.
        StubServer.start()
        model = ThemePackListViewModel()
    }

    @Test
    fun theFeedPagesToItsEndWithTheGuideAndThreeAdSlots() {
        // The ABI list and the remote_config guide URL are set before attach; with both in place,
        // the first page is expected to contain the guide row and isContainsUnityGuide to be true.
        ReflectionHelpers.setStaticField(Build::class.java, "SUPPORTED_ABIS", arrayOf("arm64-v8a"))
        ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("remote_config", 0).edit()
            .putString("theme_wallpaper_guide_url", StubServer.baseUrl() + "files/themepacks/img/thumb.png").apply()
        model.attach("home", 0)
        await { model.items.value != null }
        val rows = model.items.value!!.map(::row)
        assertEquals(listOf("Sakura", "guide", "ad", "Cyber", "Pastel", "Retro", "Ocean", "ad"), rows.take(8))
        assertEquals(14, rows.size)
        assertEquals(3, rows.count { it == "ad" })
        assertTrue(model.isContainsUnityGuide)

        // A detached FrameLayout is enough as a parent to create and bind the ad holder; for this
        // ad, the card's ad container is expected not to be shown.
        val parent = FrameLayout(ApplicationProvider.getApplicationContext())
        val adSlot = ThemePackNativeAdViewHolder.createFromParent(parent)
        adSlot.bind((model.items.value!![2] as NativeAdItem).ad)
        assertEquals(false, adSlot.itemView.findViewById<FrameLayout>(R.id.cardAdContainer).isShown)

        // a page that fails while items are shown leaves paging open
        StubServer.stop()
        model.loadMore()
        // loadingMore is private, so it is read by reflection; waiting for it to clear after the
        // failed request is what lets the following loadMore run.
        await { !ReflectionHelpers.getField<Boolean>(model, "loadingMore") }
        StubServer.start()
        model.loadMore()
        // moreItems carries only the newest page, not the whole list, so after a first page of 14
        // rows it holds just Forest and Snow.
        await { model.moreItems.value != null }
        assertEquals(listOf("Forest", "Snow"), model.moreItems.value!!.map(::row))
        model.loadMore()
        await { model.moreItems.value!!.isEmpty() }
        // Once an empty page has been received, another loadMore is expected to leave moreItems
        // empty straight away, with no wait needed.
        model.loadMore()
        assertEquals(emptyList<Item>(), model.moreItems.value)
    }

    @Test
    fun aFailedFirstLoadShowsTheErrorAndRetryLoads() {
        StubServer.stop()
        model.attach("home", 1)
        // error turns true when the first load fails; retry must then run the first load again and
        // reset error to false.
        await { model.error.value == true }
        StubServer.start()
        model.retry()
        await { model.items.value != null }
        assertEquals(false, model.error.value)
        assertEquals("ad", row(model.items.value!![2]))
    }

    @Test
    fun theFeedOpensALockedPackWhosePreviewUnlocksWithAVoucherDownloadsAndShowsItsBackground() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // The feed activity builds its own list; the RecyclerView is taken as the first child of
        // the content view.
        val feed = Robolectric.buildActivity(ThemePackListActivity::class.java, ThemePackListActivity.newIntent(app, "home")).setup().get()
        val list = feed.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as RecyclerView
        val adapter = list.adapter as ThemePackListActivity.FeedAdapter
        // More than one row means the first page has arrived.
        await { adapter.dataList.size > 1 }
        // Robolectric does not lay views out on its own, so the list is measured and laid out by
        // hand in a tall frame; without this, findViewHolderForAdapterPosition returns null.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)
        val cyber = adapter.dataList.indexOfFirst { (it as? ThemePackItem)?.title == "Cyber" }
        list.findViewHolderForAdapterPosition(cyber)!!.itemView.performClick()
        // The Cyber row's click starts the preview screen, and the intent it recorded is used to
        // build that screen here.
        val preview = Robolectric.buildActivity(ThemePackPreviewActivity::class.java, shadowOf(feed).nextStartedActivity).setup().get()
        assertEquals("Cyber", preview.findViewById<TextView>(R.id.pack_title).text.toString())
        val unlock = preview.findViewById<View>(R.id.pack_unlock)
        // With no voucher, the first tap must leave the pack locked.
        unlock.performClick()
        assertTrue(preview.findViewById<View>(R.id.pack_lock).isShown)
        // Gives one voucher through kd.GsonHelper; the second tap must spend it, bringing the
        // count back to 0, and hide the unlock button.
        kd.GsonHelper.putInt("voucher_amount", 1)
        unlock.performClick()
        await { !unlock.isShown }
        assertEquals(0, kd.GsonHelper.getInt("voucher_amount", 0))
        // Once the download finishes, the progress text reads 100% and a single
        // ImageBackgroundView is placed in the background container.
        preview.findViewById<View>(R.id.pack_download).performClick()
        val background = preview.findViewById<ViewGroup>(R.id.pack_background)
        await { background.childCount == 1 }
        assertEquals("100%", preview.findViewById<TextView>(R.id.pack_progress).text.toString())
        assertTrue(background.getChildAt(0) is ImageBackgroundView)
    }

    @Test
    fun withTheServerDownTheFeedShowsTheErrorAndATapRetriesOnceItIsBack() {
        // The server is down before the activity is built, so its first load fails and the error
        // view shows; a click after the restart must load the feed and hide the error.
        StubServer.stop()
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val feed = Robolectric.buildActivity(ThemePackListActivity::class.java, ThemePackListActivity.newIntent(app, "home")).setup().get()
        val error = feed.findViewById<View>(R.id.statusPageError)
        await { error.isShown }
        StubServer.start()
        error.performClick()
        val adapter = (feed.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as RecyclerView).adapter as ThemePackListActivity.FeedAdapter
        await { adapter.dataList.size > 1 }
        assertFalse(error.isShown)
    }

    /**
     * Maps each feed row to a short label for comparing lists; a pack with a null title throws
     * here.
     */
    private fun row(item: Item) = when (item) {
        is ThemePackItem -> item.title!!
        is ThemePackGuideItem -> "guide"
        is NativeAdItem -> "ad"
        else -> "?"
    }

    /**
     * Checks up to 100 times, 50 ms apart (about 5 s), right after each idle; on timeout it throws
     * instead of returning.
     */
    private fun await(done: () -> Boolean) {
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }
}
