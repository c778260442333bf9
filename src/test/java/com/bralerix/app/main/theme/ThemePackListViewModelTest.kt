package com.bralerix.app.main.theme

import android.content.Context
import android.os.Build
import android.os.Looper
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.common.NativeAdItem
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.garnera.wallpaper.model.ThemePackGuideItem
import org.junit.Assert.assertEquals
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

    private lateinit var model: ThemePackListViewModel

    @Before
    fun setUp() {
        StubServer.start()
        model = ThemePackListViewModel()
    }

    @Test
    fun theFeedPagesToItsEndWithTheGuideAndThreeAdSlots() {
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

        val parent = FrameLayout(ApplicationProvider.getApplicationContext())
        val adSlot = ThemePackNativeAdViewHolder.createFromParent(parent)
        adSlot.bind((model.items.value!![2] as NativeAdItem).ad)
        assertEquals(false, adSlot.itemView.findViewById<FrameLayout>(coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R.id.cardAdContainer).isShown)

        model.loadMore()
        await { model.moreItems.value != null }
        assertEquals(listOf("Forest", "Snow"), model.moreItems.value!!.map(::row))
        model.loadMore()
        await { model.moreItems.value!!.isEmpty() }
        model.loadMore()
        assertEquals(emptyList<Item>(), model.moreItems.value)
    }

    @Test
    fun aFailedFirstLoadShowsTheErrorAndRetryLoads() {
        StubServer.stop()
        model.attach("home", 1)
        await { model.error.value == true }
        StubServer.start()
        model.retry()
        await { model.items.value != null }
        assertEquals(false, model.error.value)
        assertEquals("ad", row(model.items.value!![2]))
    }

    private fun row(item: Item) = when (item) {
        is ThemePackItem -> item.title!!
        is ThemePackGuideItem -> "guide"
        is NativeAdItem -> "ad"
        else -> "?"
    }

    private fun await(done: () -> Boolean) {
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }
}
