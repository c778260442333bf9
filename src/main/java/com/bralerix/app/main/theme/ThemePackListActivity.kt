/*
 * Shows a paged theme-pack feed in a RecyclerView with a StatusPageView laid over it. onCreate
 * wires the ViewModel's LiveData to the views: error toggles the retry message, items replaces the
 * list, and moreItems appends a page. Scrolling to the bottom of a non-empty list shows the
 * adapter's loading row and asks the ViewModel for more. FeedAdapter extends RecommendThemeAdapter
 * with two extra row types and sends pack clicks to the preview screen.
 */
package com.bralerix.app.main.theme

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.data.model.common.NativeAdItem
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.app.detail.theme.ThemePackPreviewActivity
import com.bralerix.app.view.StatusPageView
import com.bralerix.recommend.adapter.RecommendThemeAdapter
import com.garnera.wallpaper.list.vh.ThemePackGuideViewHolder
import com.garnera.wallpaper.model.ThemePackGuideItem

/**
 * The theme-pack feed (ThemePackListViewModel): placeholder rows while the first page loads, the
 * error state with a retry when it fails, the packs with their guide and ad rows, the next page at
 * the end of the list; a pack opens its preview.
 */
class ThemePackListActivity : AppCompatActivity() {

    companion object {
        /**
         * View-type ids for the two rows this feed adds. They must differ from the type ids
         * RecommendThemeAdapter returns for its own rows, since holders are created by type.
         */
        private const val TYPE_GUIDE = 10
        private const val TYPE_AD = 11

        fun newIntent(context: Context, key: String): Intent =
            Intent(context, ThemePackListActivity::class.java).putExtra("key", key)
    }

    private val viewModel by viewModels<ThemePackListViewModel>()

    /** The feed's rows: the packs of RecommendThemeAdapter, plus the guide and ad rows. */
    class FeedAdapter(private val context: Context) : RecommendThemeAdapter() {
        // Guide and ad rows are told apart by item class. Every other row keeps the parent's type,
        // so creating and binding those rows falls through to the parent.
        override fun getCustomItemType(position: Int): Int = when (dataList[position]) {
            is ThemePackGuideItem -> TYPE_GUIDE
            is NativeAdItem -> TYPE_AD
            else -> super.getCustomItemType(position)
        }

        override fun onCreateCustomHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
            TYPE_GUIDE -> ThemePackGuideViewHolder.create(parent)
            TYPE_AD -> ThemePackNativeAdViewHolder.createFromParent(parent)
            else -> super.onCreateCustomHolder(parent, viewType)
        }

        override fun onBindCustomHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = dataList[position]
            when {
                holder is ThemePackGuideViewHolder && item is ThemePackGuideItem -> holder.bind(item)
                holder is ThemePackNativeAdViewHolder && item is NativeAdItem -> holder.bind(item.ad)
                else -> super.onBindCustomHolder(holder, position)
            }
        }

        override fun onItemClick(item: ThemePackItem) {
            context.startActivity(ThemePackPreviewActivity.newIntent(context, item))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val adapter = FeedAdapter(this)
        val list = RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        setContentView(list)
        val status = StatusPageView(this, null).apply { setRetryListener { viewModel.retry() } }
        addContentView(status, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        viewModel.error.observe(this) { status.setErrorVisible(it) }
        viewModel.items.observe(this) { adapter.submitList(it) }
        viewModel.moreItems.observe(this) { adapter.appendItems(it) }
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // canScrollVertically(1) is false at the bottom. The isNotEmpty check stops an
                // empty list, which cannot scroll either, from requesting a page before the first
                // one arrives.
                if (!recyclerView.canScrollVertically(1) && adapter.dataList.isNotEmpty()) {
                    adapter.showItemLoading()
                    viewModel.loadMore()
                }
            }
        })
        // The key extra set by newIntent selects the feed, with "home" when it is absent. attach
        // runs after the observers are registered.
        viewModel.attach(intent.getStringExtra("key") ?: "home", 0)
    }
}
