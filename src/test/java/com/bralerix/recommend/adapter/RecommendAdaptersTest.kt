/*
 * Exercises the recommendation adapters for keyboards, theme packs, highlights and fonts, each
 * hosted in a RecyclerView inside a blank activity. show installs an adapter and lays the list out
 * at a fixed 1080x4000 size so that view holders exist. relayout runs again after every data
 * change. Taps are checked through the next intent the host activity started, and some of those
 * intents then build the target screen. That screen loads its data from a stub server started once
 * for the class.
 */
package com.bralerix.recommend.adapter

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.common.FontLoadingViewHolder
import com.bralerix.app.data.model.highlight.HighlightIconItem
import com.bralerix.app.data.model.highlight.HighlightItem
import com.bralerix.app.data.model.keyboard.KeyboardListItem
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.app.main.keyboard.detail.KeyboardDetailActivity
import com.bralerix.app.main.keyboard.slide.KeyboardSlideActivity
import com.bralerix.app.ui.ins.details.HighlightDetailsActivity
import com.bralerix.zallerio.ZalleRioContentActivity
import com.bralerix.zallerio.model.ZalleRioResouce
import com.bralerix.zallerio.model.ZalleRioResourceItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class RecommendAdaptersTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Started once for the class, because the screens opened by taps fetch their content
            // from it.
            StubServer.start()
        }
    }

    /**
     * setup() takes the activity through create to resume, so setContentView works and the shadow
     * records every startActivity call.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** The adapter in a laid-out list, as the recommendation page shows it. */
    private fun show(adapter: RecyclerView.Adapter<*>): RecyclerView {
        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = adapter
        activity.setContentView(list)
        // Without a measure and layout pass the list has no children, and
        // findViewHolderForAdapterPosition would return null.
        relayout(list)
        return list
    }

    private fun relayout(list: RecyclerView) {
        // Idling first lets posted adapter updates, such as the diff from submitList, land before
        // the list is measured.
        shadowOf(Looper.getMainLooper()).idle()
        // The exact 4000 px height is tall enough that every row these tests look at gets bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
    }

    /**
     * The !! makes a test fail at once if the position has no laid-out holder.
     */
    private fun holder(list: RecyclerView, position: Int) = list.findViewHolderForAdapterPosition(position)!!

    /**
     * Each call pops the recorded intent, so consecutive calls return consecutive starts.
     */
    private fun nextStarted() = shadowOf(activity).nextStartedActivity

    @Test
    fun keyboardListShowsSixPlaceholdersUntilDataThenOpensTheDetailOrTheSlidePage() {
        val adapter = RecommendKeyboardAdapter()
        val list = show(adapter)
        // Before any data arrives the adapter shows six placeholder rows of type NothingHolder.
        assertEquals(6, adapter.itemCount)
        assert(holder(list, 0) is NothingHolder)

        adapter.setData(listOf(KeyboardListItem("kb_neon", "Neon", null, null), KeyboardListItem("kb_galaxy", "Galaxy", null, null)))
        relayout(list)
        // Setting two items replaces the six placeholders, so exactly two children are laid out.
        assertEquals(2, list.childCount)
        (holder(list, 1) as KeyboardViewHolder).binding.imagePreview.performClick()
        val detail = nextStarted()
        assertEquals(KeyboardDetailActivity::class.java.name, detail.component!!.className)

        // the opened screen shows the theme the server has under the key
        val page = Robolectric.buildActivity(KeyboardDetailActivity::class.java, detail).setup().get()
        val preview = page.findViewById<View>(android.R.id.content)
        // Polls up to 500 times at 20 ms, about 10 seconds, until the server's reply sets the
        // first child's content description.
        for (i in 0 until 500) {
            if ((preview as ViewGroup).getChildAt(0)?.contentDescription != null) break
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals("Galaxy", (preview as ViewGroup).getChildAt(0).contentDescription)

        // With keyboard_slide_switch set to "1", the same tap opens the slide page instead of the
        // detail page.
        activity.getSharedPreferences("remote_config", Context.MODE_PRIVATE).edit().putString("keyboard_slide_switch", "1").commit()
        (holder(list, 1) as KeyboardViewHolder).binding.imagePreview.performClick()
        assertEquals(KeyboardSlideActivity::class.java.name, nextStarted().component!!.className)
    }

    @Test
    fun themePacksAppendPagesBeforeALoadingRowThatGoesAtTheEndAndTapsReachTheHook() {
        var tapped: ThemePackItem? = null
        val adapter = object : RecommendThemeAdapter() {
            override fun onItemClick(item: ThemePackItem) {
                tapped = item
            }
        }
        val list = show(adapter)
        assertEquals(6, adapter.itemCount)

        val first = ThemePackItem("pack_1", "Pack 1", null)
        adapter.submitList(listOf(first, ThemePackItem("pack_2", "Pack 2", null)))
        relayout(list)
        // Two items put a loading row at position 2, and its spinner stays hidden until
        // showItemLoading is called.
        val loading = holder(list, 2) as FontLoadingViewHolder
        val spinner = (loading.itemView as ViewGroup).getChildAt(0) as ProgressBar
        assertEquals(View.GONE, spinner.visibility)
        adapter.showItemLoading()
        relayout(list)
        assertEquals(View.VISIBLE, ((holder(list, 2).itemView as ViewGroup).getChildAt(0)).visibility)

        adapter.appendItems(listOf(ThemePackItem("pack_3", "Pack 3", null)))
        // Two items plus one appended item plus the loading row give 4. An empty page then drops
        // the loading row, leaving the 3 items.
        assertEquals(4, adapter.itemCount)
        adapter.appendItems(emptyList())
        assertEquals(3, adapter.itemCount)

        relayout(list)
        holder(list, 0).itemView.performClick()
        assertSame(first, tapped)
    }

    @Test
    fun highlightAndCoolFontRowsOpenTheirScreens() {
        val highlights = RecommendHighLightAdapter()
        val list = show(highlights)
        val icons = List(7) { HighlightIconItem("http://127.0.0.1/icon$it.png") }
        highlights.setData(listOf(HighlightItem("hl_1", "Travel", HighlightItem.HighlightContent(icons))))
        relayout(list)
        val row = holder(list, 0) as HighlightViewHolder
        // Seven icons give a count label of "+3".
        assertEquals("+3", row.binding.tvCount.text.toString())
        row.itemView.performClick()
        val screen = Robolectric.buildActivity(HighlightDetailsActivity::class.java, nextStarted()).setup().get()
        assertEquals("Travel", screen.title)
        // The details screen lists all seven icons, not only the ones shown in the row.
        assertEquals(7, (screen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as RecyclerView).adapter!!.itemCount)
        // the row, bound again to an item without icons, opens that item
        highlights.setData(listOf(HighlightItem("hl_2", "Food", null)))
        relayout(list)
        // With no content the count label is hidden, but the row still opens its item.
        assertEquals(View.GONE, (holder(list, 0) as HighlightViewHolder).binding.tvCount.visibility)
        holder(list, 0).itemView.performClick()
        // The tapped item travels as the Serializable extra "highlight_item".
        assertEquals("hl_2", (nextStarted().getSerializableExtra("highlight_item") as HighlightItem).key)

        val fonts = RecommendZalleRioAdapter()
        val fontList = show(fonts)
        // The font's styled text is bound as the row name and then shown in text1 on the content
        // screen.
        fonts.setData(listOf(ZalleRioResourceItem(ZalleRioResouce("bubble", "Ⓑⓤⓑⓑⓛⓔ", true, true))))
        relayout(fontList)
        assertEquals("Ⓑⓤⓑⓑⓛⓔ", (holder(fontList, 0) as ZallerioViewHolder).binding.tvName.text.toString())
        holder(fontList, 0).itemView.performClick()
        val fontScreen = Robolectric.buildActivity(ZalleRioContentActivity::class.java, nextStarted()).setup().get()
        assertEquals("Ⓑⓤⓑⓑⓛⓔ", fontScreen.findViewById<TextView>(android.R.id.text1).text.toString())
    }
}
