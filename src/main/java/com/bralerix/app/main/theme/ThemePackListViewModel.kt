/*
 * Loads theme pack pages from ThemeRepository by key and offset and exposes them as LiveData, with
 * native ad placeholders mixed into the feed. attach or initKeyAndLoadInitial sets the key and
 * starts the first page, which may also get a 3D wallpaper guide. loadMore then fetches later
 * pages until the repository returns none. The ad counters run on across pages, so ad slots follow
 * each item's place in the whole feed, not in its page.
 */
package com.bralerix.app.main.theme

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import ads.AdPlacements
import com.garnera.wallpaper.model.ThemePackGuideItem
import com.bralerix.app.ad.AdLoader
import com.bralerix.app.common.FeedAdViewModel
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.common.NativeAdItem
import com.bralerix.app.data.model.theme.pack.toItems
import config.RemoteConfig
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import repository.ThemeRepository
import mot.wallpaper.repository.Mot3DRepository

class ThemePackListViewModel : FeedAdViewModel() {

    /**
     * With these values, ads go after real items 2, 6 and 10, and then stop at three.
     */
    companion object {
        private const val AD_START_POSITION = 2
        private const val AD_ITEM_INTERVAL = 4
        private const val AD_POSITION_START_PART = 6
        private const val MAX_FEED_AD_SIZE = 3
    }

    private var key = ""

    /**
     * Next page offset, where -1 marks the end of the feed.
     */
    private var offset = 0
    private var realItemCount = 0
    private var adCount = 0

    /**
     * Only position 0 gets the 3D wallpaper guide.
     */
    private var position = -1
    var isContainsUnityGuide: Boolean = false

    /**
     * Keeps a second page request from starting while one is still running.
     */
    private var loadingMore = false

    private val _items = MutableLiveData<List<Item>>()
    val items: LiveData<List<Item>> = _items

    private val _moreItems = MutableLiveData<List<Item>>()
    val moreItems: LiveData<List<Item>> = _moreItems

    private val _initialLoading = MutableLiveData<Boolean>()
    val initialLoading: LiveData<Boolean> = _initialLoading

    internal val _error = MutableLiveData<Boolean>()
    val error: LiveData<Boolean> = _error

    var resType: String? = null

    override fun getFeedAd(): AdLoader = AdPlacements.themePackFeed

    // Shows the error state when loading fails before any item has been loaded.
    private val exceptionHandler: CoroutineExceptionHandler = ExceptionHandler(this)


    fun attach(key: String, pos: Int) {
        position = pos
        initKeyAndLoadInitial(key)
    }

    fun initKeyAndLoadInitial(key: String) {
        this.key = key
        loadInitial()
    }

    private suspend fun getItems(): List<Item> {
        val data = ThemeRepository.fetchThemePackData(key, offset)
        val items = data.sections?.toItems() ?: emptyList()
        // An empty page sets the -1 end marker, which stops loadMore until retry resets the offset
        // to 0.
        offset = if (items.isEmpty()) -1 else data.offset
        return items
    }

    private fun loadInitial() {
        // A list that is already loaded is kept, for example on a second attach.
        val oldItems = items.value
        if (!oldItems.isNullOrEmpty()) {
            return
        }
        // Restarts ad placement counting for a new first page.
        realItemCount = 0
        _initialLoading.value = true
        viewModelScope.launch(exceptionHandler) {
            val newItems = getItems()
            if (newItems.isEmpty()) {
                _error.value = true
            } else {
                val newItemList = newItems.toMutableList()
                // The guide is added before addAdItems, so it counts as a real item and moves the
                // ad slots.
                if (position == 0 && Mot3DRepository.isDeviceSupported()) {
                    add3DWallpaperGuide(newItemList)
                }
                _items.value = addAdItems(newItemList)
            }
            _initialLoading.value = false
        }
    }

    fun loadMore() {
        val loadMoreAvailable = initialLoading.value != true
                && offset != -1
                && !items.value.isNullOrEmpty()
        if (!loadMoreAvailable) {
            // Emits an empty page so observers of moreItems still get a reply.
            _moreItems.value = emptyList()
            return
        }
        if (loadingMore) {
            return
        }
        loadingMore = true
        // loadMore runs only while items are present, so a failed page leaves the error flag
        // unset.
        viewModelScope.launch(exceptionHandler) {
            try {
                val newItems = getItems()
                _moreItems.value = addAdItems(newItems.toMutableList())
            } finally {
                // A failed page frees the flag too, so the next scroll asks again.
                loadingMore = false
            }
        }
    }

    fun retry() {
        // Clears any end marker or earlier page position so loading starts from the first page.
        offset = 0
        _error.value = false
        loadInitial()
    }

    private fun add3DWallpaperGuide(list: MutableList<Item>) {
        val url = RemoteConfig.getInstance().getString("theme_wallpaper_guide_url")
        if (url.isNullOrEmpty()) {
            return
        }
        // Puts the guide in the second slot, or at the end when there is only one item.
        if (list.size >= 2) {
            list.add(1, ThemePackGuideItem(url))
        } else {
            list.add(ThemePackGuideItem(url))
        }
        isContainsUnityGuide = true
    }

    private fun addAdItems(list: List<Item>): List<Item> {
        if (list.isEmpty()) {
            return list
        }
        // A page of fewer than two items gets no ads and does not advance realItemCount.
        if (list.size < 2) {
            return list
        }
        val newList: MutableList<Item> = ArrayList()
        list.forEach {
            newList.add(it)
            realItemCount++
            if (adCount >= MAX_FEED_AD_SIZE) {
                return@forEach
            }
            if (realItemCount == AD_START_POSITION) {
                val adItem = NativeAdItem(null)
                newList.add(adItem)
                adCount++
                return@forEach
            }
            // realItemCount 6 gives 0 and 10 gives 4, both multiples of 4. Item 2 also gives -4,
            // but the branch above has already handled it.
            val tempItemCount = realItemCount - AD_POSITION_START_PART
            if (tempItemCount % AD_ITEM_INTERVAL == 0) {
                val adItem = NativeAdItem(null)
                newList.add(adItem)
                adCount++
            }
        }
        return newList
    }
}
