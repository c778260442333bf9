/*
 * Loads the ASMR wallpaper page when the view model is created and converts its entries to
 * MotWallpaperItem. It publishes the items, along with loading and error flags, through LiveData.
 */
package com.garnera.wallpaper.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garnera.wallpaper.model.MotWallpaperItem
import com.bralerix.app.data.model.theme.pack.getAllItems
import com.bralerix.app.data.model.theme.pack.toUnityWallpaperItem
import kotlinx.coroutines.launch
import repository.ResourceRepository

class Mot3DListViewModel: ViewModel() {

    private val _loading: MutableLiveData<Boolean> = MutableLiveData()
    val loading: LiveData<Boolean> = _loading

    private val _error: MutableLiveData<Boolean> = MutableLiveData()
    val error: LiveData<Boolean> = _error

    private val _items: MutableLiveData<List<MotWallpaperItem>> = MutableLiveData()
    val items: LiveData<List<MotWallpaperItem>> = _items

    init {
        fetch()
    }

    private fun fetch() {
        // If items are already loaded, nothing is fetched again.
        if (!_items.value.isNullOrEmpty()) {
            return
        }
        _loading.value = true
        viewModelScope.launch {
            val result = getItems()
            // An empty result, from a missing page or from entries that all fail to convert, only
            // sets the error flag and leaves items unchanged.
            if (result.isEmpty()) {
                _error.value = true
            } else {
                _items.value = result
            }
            _loading.value = false
        }
    }

    private suspend fun getItems(): List<MotWallpaperItem> {
        val page = ResourceRepository.getPageDataSet("wallpaper", "ASMR_wallpaper")
        val pageItems = page?.getAllItems()
        if (pageItems != null) {
            val list = ArrayList<MotWallpaperItem>()
            for (item in pageItems) {
                // Entries that fail to convert are dropped, so five page entries with two nulls
                // give a list of three.
                item.toUnityWallpaperItem()?.let {
                    list.add(it)
                }
            }
            return list
        }
        return emptyList()
    }

    fun retry() {
        // Clearing the error first hides the error view before fetch sets loading again.
        _error.value = false
        fetch()
    }
}
