/*
 * Builds five horizontal rows that share one grey placeholder drawable. A single coroutine fills
 * the highlights and buzzwords from the recommend endpoint, then the cool-font row from the first
 * category. Keyboards and theme packs page separately: each keeps the offset of its next page and
 * a flag that keeps only one request in flight, and scrolling to a row's end asks for more. A
 * negative offset means that list has run out.
 */
package com.bralerix.recommend

import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.data.model.highlight.HighlightItem
import com.bralerix.app.data.model.keyboard.KeyboardListItem
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.app.data.model.theme.pack.toItems
import com.bralerix.app.detail.theme.ThemePackPreviewActivity
import com.bralerix.app.main.keyboard.slide.KeyboardApi
import com.bralerix.app.main.theme.ThemePackListActivity
import com.bralerix.model.app.ResultData
import com.bralerix.recommend.adapter.RecommendBuzzwordAdapter
import com.bralerix.recommend.adapter.RecommendHighLightAdapter
import com.bralerix.recommend.adapter.RecommendKeyboardAdapter
import com.bralerix.recommend.adapter.RecommendThemeAdapter
import com.bralerix.recommend.adapter.RecommendZalleRioAdapter
import com.bralerix.zallerio.model.ZalleRioResourceItem
import com.bralerix.zallerio.model.toZalleRioResourceList
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import kotlinx.coroutines.launch
import network.RetrofitHolder
import repository.ResourceRepository
import repository.ThemeRepository
import retrofit2.http.GET

/**
 * The recommendations page, opened from a home tab (currentTab names it): keyboards, highlights,
 * buzzwords, cool fonts and theme packs from the app's server, placeholder rows while they load;
 * the keyboards and theme packs load their next page at the end of their row.
 */
class RecommendActivity : AppCompatActivity() {
    companion object {
        /**
         * The tab name goes into the intent under the extra key current_tab.
         */
        fun createIntent(context: Context, currentTab: String) =
            Intent(context, RecommendActivity::class.java).putExtra("current_tab", currentTab)
    }

    /** The highlights and buzzwords of the page. */
    class RecommendData(val highlights: List<HighlightItem>?, val buzzwords: List<String>?)

    /**
     * The relative path recommend is resolved against the base URL of RetrofitHolder's Retrofit
     * instance.
     */
    private interface RecommendApi {
        @GET("recommend")
        suspend fun get(): ResultData<RecommendData>
    }

    /**
     * The colour 0xFFE0E0E0 is an opaque light grey. This one drawable object is shared by every
     * adapter that shows a placeholder.
     */
    private val placeholder = GradientDrawable().apply { setColor(0xFFE0E0E0.toInt()) }
    private val keyboards = RecommendKeyboardAdapter(placeholder)
    private val themePacks = object : RecommendThemeAdapter(placeholder) {
        override fun onItemClick(item: ThemePackItem) {
            startActivity(ThemePackPreviewActivity.newIntent(this@RecommendActivity, item))
        }
    }
    /**
     * Each offset is the server's offset for the next page, starting at 0. It is set to -1 once a
     * request yields no items, and that stops all further loads.
     */
    private var keyboardOffset = 0
    private var themePackOffset = 0
    /**
     * Scroll callbacks can fire many times at a row's end, so these flags turn away a new request
     * while one is still pending.
     */
    private var loading = false
    private var themePacksLoading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recommend)
        val highlights = RecommendHighLightAdapter(placeholder)
        val buzzwords = RecommendBuzzwordAdapter()
        val fonts = RecommendZalleRioAdapter(placeholder)
        row(R.id.rv_recommend_keyboards, keyboards) { loadKeyboards() }
        row(R.id.rv_recommend_highlights, highlights)
        row(R.id.rv_recommend_buzzwords, buzzwords)
        row(R.id.rv_recommend_fonts, fonts)
        row(R.id.rv_recommend_theme_packs, themePacks) { themePacks.showItemLoading(); loadThemePacks() }
        findViewById<android.view.View>(R.id.tv_recommend_theme_packs_more).setOnClickListener {
            startActivity(ThemePackListActivity.newIntent(this, "home"))
        }
        lifecycleScope.launch {
            runCatching { RetrofitHolder.retrofit.create(RecommendApi::class.java).get().data }.getOrNull()?.let {
                highlights.setData(it.highlights.orEmpty())
                buzzwords.setData(it.buzzwords.orEmpty())
            }
            // the cool fonts of the first category, as the keyboard's cool-font board lists them
            val category = ResourceRepository.fetchCategories("zalleRio", "fonts").firstOrNull()?.key ?: return@launch
            fonts.setData(ResourceRepository.fetchCoolFonts(category, 0, 10).toZalleRioResourceList()
                .map { ZalleRioResourceItem(it) })
        }
        loadKeyboards()
        loadThemePacks()
    }

    /** A horizontal row of the page; atEnd runs when it is scrolled to its end. */
    private fun row(id: Int, adapter: RecyclerView.Adapter<*>, atEnd: (() -> Unit)? = null) {
        findViewById<RecyclerView>(id).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            this.adapter = adapter
            if (atEnd != null) addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    if (dx > 0 && !recyclerView.canScrollHorizontally(1)) atEnd()
                }
            })
        }
    }

    private fun loadKeyboards() {
        // Returns early while a request is pending or after the list has run out.
        if (loading || keyboardOffset < 0) return
        loading = true
        lifecycleScope.launch {
            // Any failure becomes a null page and therefore an empty list, which sets the offset
            // to -1 and ends paging for this screen.
            val page = runCatching { KeyboardApi.service.getKeyboards(null, keyboardOffset).data }.getOrNull()
            val list: List<KeyboardListItem> = page?.list.orEmpty()
            // The page is non-null whenever the list is non-empty, so the !! cannot fail on this
            // branch.
            keyboardOffset = if (list.isEmpty()) -1 else page!!.offset
            // The adapter gets a new list made of the old items followed by this page.
            if (list.isNotEmpty()) keyboards.setData(keyboards.dataList + list)
            loading = false
        }
    }

    private fun loadThemePacks() {
        if (themePacksLoading || themePackOffset < 0) return
        themePacksLoading = true
        lifecycleScope.launch {
            val page = runCatching { ThemeRepository.fetchThemePackData("home", themePackOffset) }.getOrNull()
            val items = page?.sections?.toItems().orEmpty()
            // This is checked before the offset is overwritten. For example, at offset 0 the page
            // replaces the row through submitList; if the server then returns offset 20, the next
            // call appends instead.
            val first = themePackOffset == 0
            themePackOffset = if (items.isEmpty()) -1 else page!!.offset
            if (first) themePacks.submitList(items) else themePacks.appendItems(items)
            themePacksLoading = false
        }
    }
}
