package com.bralerix.app.main.keyboard.slide

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bralerix.app.data.model.keyboard.KeyboardListItem
import kotlinx.coroutines.launch

/**
 * The pages of a category's keyboard themes after the ones the slide page opened with. A page
 * arrives as state 2 with the next offset and its themes; a failed request as state 3. An empty
 * page ends the list.
 */
class KeyboardSlideViewModel : ViewModel() {

    class PageListState(val state: Int, val date: Pair<Int, List<KeyboardListItem>>)

    private val _pageListState = MutableLiveData<PageListState>()
    val pageListState: LiveData<PageListState> = _pageListState

    var paused = false

    var isAllPageComplete = false
        private set

    var isPageListLoading = false
        private set

    private var categoryKey: String? = null
    private var offset = 0

    /** The list of categoryKey, of which the first `size` themes are already shown. */
    fun attach(categoryKey: String?, size: Int) {
        this.categoryKey = categoryKey
        offset = size
    }

    fun fetchPageThemes() {
        isPageListLoading = true
        viewModelScope.launch {
            val state = try {
                val page = KeyboardApi.service.getKeyboards(categoryKey, offset).data
                val list = page?.list.orEmpty()
                isAllPageComplete = list.isEmpty()
                offset = page?.offset ?: offset
                PageListState(2, offset to list)
            } catch (e: Exception) {
                PageListState(3, offset to emptyList())
            }
            isPageListLoading = false
            _pageListState.value = state
        }
    }
}
