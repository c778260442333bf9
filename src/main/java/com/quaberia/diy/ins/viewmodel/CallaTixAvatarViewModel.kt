/*
 * Loads avatar pages from the server through a Retrofit callback, keeps the picked avatar, and
 * saves it as a picture file. attach must run first: it sets the report page name and the type
 * sent with every request. Page 0 feeds items, initialLoading and error. Later pages feed
 * moreItems, where an empty list means failure or the end. fetching keeps requests from
 * overlapping, while page and hasMore track where the next request starts.
 */
package com.quaberia.diy.ins.viewmodel

import android.os.Environment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import callatix.CallaTixTracker
import com.bralerix.app.track.TrackSpec
import com.bralerix.application.AppContextHolder
import com.bralerix.model.app.ResultData
import com.bralerix.request.RequestManager
import com.quaberia.diy.ins.data.CallaTixAvatarItem
import com.quaberia.diy.ins.data.CallaTixAvatarPage
import com.quaberia.diy.theme.res.DiyDownloader
import common.Event
import config.ConfigSync
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File

/**
 * The avatar step of the DIY profile: pages of avatars from the server, the chosen one, and saving
 * it into the app's pictures.
 */
class CallaTixAvatarViewModel : ViewModel() {

    private val _initialLoading = MutableLiveData<Boolean>()
    val initialLoading: LiveData<Boolean> = _initialLoading
    private val _error = MutableLiveData<Boolean>()
    val error: LiveData<Boolean> = _error
    private val _items = MutableLiveData<List<CallaTixAvatarItem>>()
    val items: LiveData<List<CallaTixAvatarItem>> = _items
    private val _moreItems = MutableLiveData<List<CallaTixAvatarItem>>()
    val moreItems: LiveData<List<CallaTixAvatarItem>> = _moreItems
    private val _selectItem = MutableLiveData<CallaTixAvatarItem>()
    val selectItem: LiveData<CallaTixAvatarItem> = _selectItem
    private val _downloadClick = MutableLiveData<Event<Unit>>()
    val downloadClick: LiveData<Event<Unit>> = _downloadClick

    private var type = ""
    private var page = 0
    private var hasMore = false
    private var fetching = false
    private val trackSpec = TrackSpec()

    fun attach(pageName: String, config: ConfigSync.Config, type: String) {
        trackSpec.pageName = pageName
        this.type = type
        // A config avatar becomes the selection on every attach, replacing any pick made earlier.
        config.avatar?.let { _selectItem.value = it }
        // Skipped when the view model outlives a recreated screen, so the list is not fetched
        // again.
        if (_items.value == null) load(0)
    }

    /**
     * Always restarts from page 0, which clears the error and shows the first-load spinner.
     */
    fun retry() = load(0)

    /** The next page, unless one is on its way; with none left, an empty page ends the list. */
    fun fetchMore() {
        // Ignores the call while any request, first page or later, is still running.
        if (fetching) return
        if (hasMore) load(page + 1) else _moreItems.value = emptyList()
    }

    private fun load(next: Int) {
        fetching = true
        if (next == 0) {
            _initialLoading.value = true
            _error.value = false
        }
        RequestManager.getInstance().apiService.getCallaTixAvatars(type, next).enqueue(object : Callback<ResultData<CallaTixAvatarPage>> {
            override fun onResponse(call: Call<ResultData<CallaTixAvatarPage>>, response: Response<ResultData<CallaTixAvatarPage>>) {
                val data = response.body()?.data
                // A reply without data goes down the failure path, so both outcomes clear fetching
                // and end the same way.
                if (data == null) onFailure(call, IllegalStateException("no data")) else loaded(next, data)
            }

            override fun onFailure(call: Call<ResultData<CallaTixAvatarPage>>, t: Throwable) {
                fetching = false
                if (next == 0) {
                    _initialLoading.value = false
                    _error.value = true
                } else {
                    // An empty page tells the list to drop its spinner, the same signal fetchMore
                    // sends when no pages are left.
                    _moreItems.value = emptyList()
                }
            }
        })
    }

    private fun loaded(next: Int, data: CallaTixAvatarPage) {
        fetching = false
        // page moves only on success. For example, after page 1 loads and page 2 fails, the next
        // fetchMore asks for page 2 again.
        page = next
        hasMore = data.hasMore
        if (next == 0) {
            _initialLoading.value = false
            _items.value = data.items
        } else {
            _moreItems.value = data.items
        }
    }

    fun updateSelectItem(item: CallaTixAvatarItem) {
        _selectItem.value = item
    }

    fun onDownloadClick() {
        // Wrapped in Event so observers can take each tap once.
        _downloadClick.value = Event(Unit)
    }

    fun saveItem() {
        // With no selection, nothing is tracked or saved.
        val item = _selectItem.value ?: return
        CallaTixTracker.trackSaveClick(trackSpec)
        val dir = AppContextHolder.getInstance().context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        // The file is named after the item key in the app's external pictures folder. The download
        // is cancelled if the view model is cleared first.
        viewModelScope.launch { DiyDownloader.download(item.url, File(dir, "${item.key}.png")) }
    }

    fun reportPageShow() = CallaTixTracker.trackShow(trackSpec)

    fun reportNextClick() = CallaTixTracker.trackNextClick(trackSpec)

    fun reportRsDownloadClick() = CallaTixTracker.trackDownloadClick(trackSpec)

    fun reportRsClick() = CallaTixTracker.trackRsClick(trackSpec)
}
