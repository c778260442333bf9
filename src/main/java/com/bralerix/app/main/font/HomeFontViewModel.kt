package com.bralerix.app.main.font

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import analytics.Analytics
import com.bralerix.app.main.MainActivity
import com.bralerix.app.track.TrackSpec
import kotlinx.coroutines.launch
import network.RetrofitHolder
import retrofit2.http.GET

/** A cool-fonts category of the server: its name and the fonts' sample texts. */
class FontCategory(val name: String, val fonts: List<FontSample> = emptyList())

class FontSample(val name: String, val preview: String)

interface FontCategoryApi {
    @GET("fonts/categories")
    suspend fun categories(): List<FontCategory>
}

/** Loads the cool-fonts categories from the server and maps launch tabs to pages. */
class HomeFontViewModel : ViewModel() {
    private val _error = MutableLiveData(false)
    val error: LiveData<Boolean> = _error
    private val _loading = MutableLiveData(false)
    val loading: LiveData<Boolean> = _loading
    private val _fontCategories = MutableLiveData<List<FontCategory>>()
    val fontCategories: LiveData<List<FontCategory>> = _fontCategories

    fun fetchCategories(owner: Fragment) {
        if (_loading.value == true) return
        _loading.value = true
        _error.value = false
        viewModelScope.launch {
            val categories = try {
                RetrofitHolder.getRetrofit().create(FontCategoryApi::class.java).categories()
            } catch (e: Exception) {
                null
            }
            _loading.value = false
            if (categories == null) {
                _error.value = true
            } else {
                _fontCategories.value = categories
            }
        }
    }

    fun getReportPageName(position: Int): String {
        val name = _fontCategories.value?.getOrNull(position)?.name ?: return "coolfonts_page"
        return "coolfonts_" + name.lowercase()
    }

    fun buildSubscribeTrackSpec(position: Int): TrackSpec = TrackSpec().apply {
        pageName = getReportPageName(position)
    }

    /** The pager page of a caller's tab: the categories in server order. */
    fun getTabForPosition(tab: Int): Int = tab

    /** The page that a launch asks for (MainActivity's sub tab), the first one without it. */
    fun getDefaultTab(extra: Bundle): Int = getTabForPosition(extra.getInt(MainActivity.EXTRA_SUB_TAB, 0))

    fun reportPageShow(intent: Intent?, position: Int) {
        Analytics.getInstance().logEvent("coolfonts_page_show_" + getReportPageName(position), 2)
    }
}
