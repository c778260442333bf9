/*
 * Builds and manages a list of the user's own text-art entries and their downloaded items, grouped
 * for display and supporting edit mode and deletion. loadTalleTorList fetches DIY and downloaded
 * items at the same time and publishes them through talleTorList as groups tagged 1 (DIY) and 2
 * (downloads). It then fetches missing pack previews in batches of ten through a cache that lives
 * as long as the ViewModel, and publishes the list again. Edit toggles and preview filling change
 * the item objects in place and post the same list instance so observers refresh.
 */
package com.bralerix.app.main.mine.talletor

import analytics.Analytics
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quaberia.diy.talletor.model.create.TalleTorFeedItem
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.main.kaomoji.list.KaomojiViewItem
import com.bralerix.app.ui.subscribe.SubscribeManager
import diytextart.DiyTalleTorRepository
import functype.FunTypeCode
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import livedata.Event
import repository.KaomojiRepository

class MineTalleTorViewModel : ViewModel() {
    /**
     * Maps a pack key to its online detail; only non-null results are stored, so a failed lookup
     * is retried on the next load.
     */
    private val talleTorPackListCache = mutableMapOf<String, KaomojiViewItem>()

    /**
     * 第一个为DIY列表(参数固定1)
     * 第二个为下载列表(参数固定2)
     */
    private val _talleTorList = MutableLiveData<List<Pair<Long, List<Item>>>>()
    val talleTorList: LiveData<List<Pair<Long, List<Item>>>> = _talleTorList

    private val _loading = MutableLiveData<Event<Boolean>>()
    val loading: LiveData<Event<Boolean>> = _loading

    /**
     * Counts only TalleTorFeedItem entries in group 1, so the header is excluded; returns 0 when
     * nothing is loaded or group 1 is absent.
     */
    fun getCustomItemCount() =
        _talleTorList.value?.firstOrNull { it.first == 1L }?.second?.count { it is TalleTorFeedItem }
            ?: 0

    /**
     * A cache hit returns the stored detail without a repository call; a miss fetches it and
     * stores it only when the fetch returned something.
     */
    private suspend fun getOnlineTalleTorDetail(key: String): KaomojiViewItem? {
        return if (talleTorPackListCache.containsKey(key)) {
            talleTorPackListCache[key]
        } else {
            KaomojiRepository.getOnlineDetail(key, FunTypeCode.TEXT_ART.value)?.apply {
                talleTorPackListCache[key] = this
            }
        }
    }

    /**
     * The header is always added first, so this list is never empty and group 1 is always
     * published even when no DIY entry passes the filter.
     */
    private suspend fun getTalleTorDiyItems(): List<Item> {
        return mutableListOf<Item>().apply {
            add(HeaderItem("Customize"))
            // Entries with a non-zero lock are dropped unless the user is subscribed.
            addAll(DiyTalleTorRepository.getDiyTextArts().filter {
                SubscribeManager.isSubscribed() || it.lock == 0
            }.map {
                TalleTorFeedItem(key = it.key, content = it.content)
            })
        }
    }

    /**
     * Single items come before packs in the downloads group.
     */
    private suspend fun getTalleTorDownloadedItems() = mutableListOf<Item>().apply {
        addAll(getTalleTorSingleDownloadItems())
        addAll(getTalleTorPackDownloadItems())
    }

    private suspend fun getTalleTorPackDownloadItems() =
        KaomojiRepository.getDownloadedPacks(FunTypeCode.TEXT_ART.value).map { KaomojiPackItem(it, null, false) }

    private suspend fun getTalleTorSingleDownloadItems() =
        KaomojiRepository.getDownloadedItems(FunTypeCode.TEXT_ART).map { KaomojiSingleItem(it, false) }

    fun loadTalleTorList(isEditState: Boolean = false) {
        viewModelScope.launch {
            _loading.value = Event(true)
            // Both sources load concurrently; the loading flag is cleared only after both have
            // finished.
            val talleTorDIY = async { getTalleTorDiyItems() }
            val downloadedItems = async { getTalleTorDownloadedItems() }
            val talleTorDIYResult = talleTorDIY.await()
            val downloadedItemsResult = downloadedItems.await()
            val groupList = mutableListOf<Pair<Long, List<Item>>>()
            if (talleTorDIYResult.isNotEmpty()) groupList.add(1L to talleTorDIYResult)
            if (downloadedItemsResult.isNotEmpty()) groupList.add(2L to downloadedItemsResult)
            // Edit flags are set before the list is posted, so the first render already shows the
            // requested mode.
            updateEditStatus(isEditState, groupList)
            _loading.value = Event(false)
            _talleTorList.value = groupList
            // Previews are filled after the list is posted, so the list appears before any network
            // lookups finish.
            loadTalleTorPackItemPreview(groupList)
        }
    }

    private fun loadTalleTorPackItemPreview(groupList: List<Pair<Long, List<Item>>>) {
        // 下载列表开头没有预览的合集，每10个一批加载预览
        viewModelScope.launch {
            // takeWhile keeps only the leading run of packs without a preview and stops at the
            // first pack that has one.
            groupList.firstOrNull { it.first == 2L }
                ?.second?.filterIsInstance<KaomojiPackItem>()
                ?.takeWhile {
                    it.preview.isNullOrEmpty()
                }?.apply {
                    if (isEmpty()) return@launch
                    // Batch count is size / 10 + 1. For example, 23 packs give size 2, so batches
                    // cover indices 0–9, 10–19 and 20–22.
                    val size = size / 10
                    repeat((0..size).count()) { index ->
                        val deferreds = mutableListOf<Deferred<KaomojiViewItem?>>()
                        (index * 10 until minOf((index + 1) * 10, this.size)).forEach {
                            getOrNull(it)?.let { packItem ->
                                deferreds += async {
                                    getOnlineTalleTorDetail(packItem.profile.key)
                                }
                            }
                        }
                        // Each fetched detail's preview is copied onto every pack in the run with
                        // the same key.
                        deferreds.awaitAll().forEach { e ->
                            this.forEach {
                                if (it.profile.key == e?.key) {
                                    it.preview = e?.preview
                                }
                            }
                        }
                        // The list is posted again only after the last batch, and only if no newer
                        // load has replaced it. This keeps a stale load from overwriting fresh
                        // data.
                        if (index == size && _talleTorList.value === groupList) {
                            _talleTorList.value = groupList
                        }
                    }
                }
        }
    }

    private fun updateEditStatus(
        isEditState: Boolean,
        groupList: List<Pair<Long, List<Item>>>
    ) {
        // Items are changed in place; header and other item types are left untouched.
        groupList.forEach { (_, list) ->
            list.forEach { item ->
                when (item) {
                    is KaomojiPackItem -> item.edit = isEditState
                    is TalleTorFeedItem -> item.edit = isEditState
                    is KaomojiSingleItem -> item.edit = isEditState
                    else -> {}
                }
            }
        }
    }

    /**
     * Each deletion is wrapped in start and end analytics reports with a key taken from that
     * item's profile.
     */
    fun deleteItem(item: Item) {
        viewModelScope.launch {
            when (item) {
                is TalleTorFeedItem -> {
                    val analyticsProfile = Analytics.createTrackSpec(2, null, item.key)
                    Analytics.reportDeleteStart(analyticsProfile)
                    DiyTalleTorRepository.deleteTalleTor(item.key)
                    Analytics.reportDeleteEnd(analyticsProfile)
                }
                is KaomojiSingleItem -> {
                    val analyticsProfile = Analytics.createTrackSpec(2, item.profile.name, item.profile.contentKey)
                    Analytics.reportDeleteStart(analyticsProfile)
                    KaomojiRepository.deleteItem(item.profile)
                    Analytics.reportDeleteEnd(analyticsProfile)
                }
                is KaomojiPackItem -> {
                    val analyticsProfile = Analytics.createTrackSpec(2, null, item.profile.key)
                    Analytics.reportDeleteStart(analyticsProfile)
                    KaomojiRepository.deletePack(item.profile)
                    Analytics.reportDeleteEnd(analyticsProfile)
                }
            }
            // The list is reloaded with edit mode on, so the screen stays in edit mode after a
            // delete.
            loadTalleTorList(true)
        }
    }

    fun finishEdit() {
        viewModelScope.launch {
            _talleTorList.value
                ?.apply {
                    updateEditStatus(false, this)
                    // The same list instance is posted again so observers are notified of the
                    // in-place flag change.
                    _talleTorList.value = this
                }
        }
    }

    fun startEdit() {
        viewModelScope.launch {
            _talleTorList.value
                ?.apply {
                    updateEditStatus(true, this)
                    _talleTorList.value = this
                }
        }
    }
}
