/*
 * Holds the state of a wallpaper detail screen, and the set-as dialog shares it through the
 * activity scope. attach must be called first: it stores the item, sets the simulated download
 * duration and starts a coroutine that works out the status from the subscription state and the
 * repository's unlocked list. unlock then posts status 20 and starts the simulated progress, which
 * the screen reads through downloadProgress and downloadComplete. saveWallpaper and the start,
 * unlock and apply calls post one-shot Event values that observers react to.
 */
package com.garnera.wallpaper.unlock

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.util.FakeDownloadProgress
import com.garnera.wallpaper.model.MotWallpaperItem
import com.garnera.wallpaper.model.toMotWallpaperInfo
import com.bralerix.app.ui.subscribe.SubscribeManager
import com.bralerix.application.AppContextHolder
import common.Event
import mot.wallpaper.repository.Mot3DRepository
import kotlinx.coroutines.launch

class MotDetailViewModel : ViewModel() {

    private val _saveResult = MutableLiveData<Event<Boolean>>()
    val saveResult: LiveData<Event<Boolean>>
        get() = _saveResult

    private val _status = MutableLiveData<Int>()
    val status: LiveData<Int>
        get() = _status

    private val _applySuccess = MutableLiveData<Event<Boolean>>()
    val applySuccess: LiveData<Event<Boolean>>
        get() = _applySuccess

    private val _startApply = MutableLiveData<Event<Boolean>>()
    val startApply: LiveData<Event<Boolean>> = _startApply

    private val _startUnlock = MutableLiveData<Event<Boolean>>()
    val startUnlock: LiveData<Event<Boolean>> = _startUnlock

    private var wallpaperItem: MotWallpaperItem? = null

    private val fakeDownload = FakeDownloadProgress()
    val downloadProgress: LiveData<Int> = fakeDownload.getProgressLiveData()
    val downloadComplete: LiveData<Boolean> = fakeDownload.getFinishedLiveData()

    /**
     * Matching is by key against the attached item. With no item attached the right side is null,
     * so an entry matches only if its own key is null.
     */
    private fun hasContains(list: List<MotWallpaperItem>): Boolean {
        return list.any { it.key == wallpaperItem?.key }
    }

    private fun initStatus() {
        viewModelScope.launch {
            val list = Mot3DRepository.getUnlockWallpapers(AppContextHolder.getInstance().getAppContext())
            // Traced: being VIP or already in the unlocked list gives 10. Otherwise a lock type of
            // 1 gives 1, and any other type, a missing lock or a missing item gives 10.
            val status: Int = if (SubscribeManager.isVip() || hasContains(list)) {
                10
            } else {
                if ((wallpaperItem?.lock?.type ?: 0) == 1) 1 else 10
            }
            // viewModelScope runs on the main dispatcher, so setting value directly is allowed
            // here.
            _status.value = status
        }
    }

    /**
     * The status is computed asynchronously, so observers of status get nothing until the
     * repository read finishes.
     */
    fun attach(item: MotWallpaperItem?) {
        wallpaperItem = item
        fakeDownload.setDuration(3)
        initStatus()
    }

    /**
     * The flag is only stored here; callers mark and clear a pending unlock ad and read it back
     * through hasWaitAd.
     */
    private var hasWaitUnlockAd = false

    fun waitUnlockAd() {
        hasWaitUnlockAd = true
    }

    fun closeWaitUnlockAd() {
        hasWaitUnlockAd = false
    }

    val hasWaitAd: Boolean
        get() = hasWaitUnlockAd
    fun notifyStatus(newStatus: Int) {
        this._status.value = newStatus
    }

    fun saveWallpaper(context: Context) {
        viewModelScope.launch {
            val info = wallpaperItem?.toMotWallpaperInfo()
            // With no item attached, or a conversion that yields null, a false result is posted
            // and nothing is written.
            if (info == null) {
                _saveResult.value = Event(false)
                return@launch
            }
            // The item is saved before the shared info is written, and only the second call's
            // result is reported.
            wallpaperItem?.let {
                Mot3DRepository.saveWallpaperItem(context, it)
            }
            val result = Mot3DRepository.writeSharedWallpaperInfo(context, info)
            _saveResult.value = Event(result)
        }
    }

    fun setApplyResult() {
        _applySuccess.value = Event(true)
    }

    fun startApply() {
        _startApply.value = Event(true)
    }

    fun startUnlock() {
        this._startUnlock.value = Event(true)
    }

    fun unlock() {
        // Status 20 is posted before the simulated download starts, so observers see the new
        // status before any progress value.
        notifyStatus(20)
        fakeDownload.start(viewModelScope)
    }
}
