/*
 * Backs a theme pack preview screen: callers set themePackItem and resType, then observe LiveData
 * for download progress, completion or failure and for unlock results. download starts one async
 * fetch per lock, wall, theme preview and icon resource, awaits them in order to publish a
 * percentage, and sends failures to DownloadExceptionHandler. Unlock state comes from
 * checkIfUnlocked, which consults the subscription and the repository's unlock list, or from
 * unlockThemePack, which spends one stored voucher. Most actions return early while themePackItem
 * is null.
 */
package com.bralerix.app.detail.theme

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bralerix.app.data.model.common.Lock
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.app.main.voucher.VoucherTracker
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.subscribe.SubscribeManager
import download.FileDownloader
import common.Event
import kd.GsonHelper
import repository.ThemePackRepository
import tracking.ThemePackTracker
import java.io.File
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class ThemePackPreviewViewModel : ViewModel() {

    /**
     * Must be set before the actions run; checkIfUnlocked and unlockThemePack may replace its lock
     * with Lock.DEFAULT.
     */
    var themePackItem: ThemePackItem? = null

    var resType: String? = null

    private val _downloadProgress = MutableLiveData<Int>()
    val downloadProgress: LiveData<Int> = _downloadProgress

    private val _downloadedEvent = MutableLiveData<Event<Unit>>()
    val downloadedEvent: LiveData<Event<Unit>> = _downloadedEvent

    /**
     * Internal so DownloadExceptionHandler can post to it.
     */
    internal val _downloadFailedEvent = MutableLiveData<Event<Unit>>()
    val downloadFailedEvent: LiveData<Event<Unit>> = _downloadFailedEvent
    /**
     * Used only by the launch in download, where it handles a failure from that coroutine or any
     * of its async children.
     */
    private val exceptionHandler = DownloadExceptionHandler(CoroutineExceptionHandler.Key, this)

    fun checkIfUnlocked(isVoucher: Boolean) {
        val item = themePackItem ?: return

        // Lock type 0 or an active subscription posts true at once for either isVoucher value; a
        // null lock falls through to the repository lookup.
        if (item.lock?.type == 0 || SubscribeManager.isUnlock()) {
            _checkUnlocked.value = true
            return
        }

        viewModelScope.launch {
            val unlockList = ThemePackRepository.getUnlockItems()
            val isUnlocked = unlockList.any { it.key == item.key }
            if (isUnlocked) {
                item.lock = Lock.DEFAULT
            }
            // Only voucher checks publish the lookup result, false included; otherwise a match
            // just clears the lock.
            if (isVoucher) {
                _checkUnlocked.value = isUnlocked
            }
        }
    }

    fun download(context: Context) {
        val item = themePackItem ?: return

        _downloadProgress.value = 0
        // One failing download cancels the other jobs and skips downloadedEvent.
        viewModelScope.launch(exceptionHandler) {
            // The lock and wall image jobs are added even for null URLs, so the list is never
            // empty and the progress division below never divides by zero.
            val urlList = mutableListOf<Deferred<File?>>()

            // lock
            urlList += async { item.lockContent?.imageUrl?.let { FileDownloader.downloadFile(it, context) } }

            item.lockContent?.parallax?.elements?.forEach {
                urlList += async { FileDownloader.downloadFile(it.url, context) }
            }
            item.lockContent?.gravityImage?.elements?.forEach {
                urlList += async { FileDownloader.downloadFile(it.url, context) }
            }
            item.lockContent?.videoUrl?.let {
                urlList += async { FileDownloader.downloadFile(it, context) }
            }


            // wall
            urlList += async { item.wallContent?.imageUrl?.let { FileDownloader.downloadFile(it, context) } }
            item.wallContent?.parallax?.elements?.forEach {
                urlList += async { FileDownloader.downloadFile(it.url, context) }
            }
            item.wallContent?.gravityImage?.elements?.forEach {
                urlList += async { FileDownloader.downloadFile(it.url, context) }
            }

            item.wallContent?.videoUrl?.let {
                urlList += async { FileDownloader.downloadFile(it, context) }
            }

            // theme preview
            item.themeContent?.detailPreviewUrl()?.let {
                urlList += async { FileDownloader.downloadFile(it, context) }
            }

            // icons
            item.iconContent?.iconConfigs?.forEach {
                // An icon without url still adds a job returning null that counts toward progress.
                urlList += async { it.url?.let { url -> FileDownloader.downloadFile(url, context) } }
            }

            var progress = 0
            // Awaiting in list order means progress moves only as the earliest pending job ends;
            // with 7 jobs the third await posts 3 * 100 / 7 = 42.
            urlList.forEach {
                it.await()
                progress++
                _downloadProgress.value = progress * 100 / urlList.size
            }
            _downloadedEvent.value = Event(Unit)
        }
    }

    fun isShowSwitchAnim(): Boolean {
        val lockUrl = themePackItem?.lockContent?.imageUrl
        val wallUrl = themePackItem?.wallContent?.imageUrl
        // True only when both image URLs are non-null and non-empty.
        return lockUrl.isNullOrEmpty().not() && wallUrl.isNullOrEmpty().not()
    }

    //region Voucher------------------->
    private val _itemUnlocked = MutableLiveData<Boolean>()
    val itemUnlocked: LiveData<Boolean> = _itemUnlocked

    private val _checkUnlocked = MutableLiveData<Boolean>()

    val checkUnlocked: LiveData<Boolean> = _checkUnlocked

    fun reportResourceUnlock() {
        val spec = TrackSpec()
        // Missing title or key are reported as empty strings.
        spec.title = themePackItem?.title ?: ""
        spec.key = themePackItem?.key ?: ""
        VoucherTracker.reportUnlock(spec)
    }

    fun reportThemePackShow(intent: Intent?) {
        val item = themePackItem ?: return
        intent ?: return
        val path = ThemePackTracker.resolvePath(resType)
        ThemePackTracker.reportShow(
            intent,
            ThemePackTracker.buildTrackSpec(path, item)
        )
    }

    fun reportThemePackUnlockClick(intent: Intent?) {
        val item = themePackItem ?: return
        intent ?: return
        val path = ThemePackTracker.resolvePath(resType)
        ThemePackTracker.reportUnlockClick(
            intent,
            ThemePackTracker.buildTrackSpec(path, item)
        )
    }

    fun unlockThemePack() {
        viewModelScope.launch {
            val item = themePackItem ?: return@launch
            // With no vouchers left under voucher_amount, nothing is stored and itemUnlocked is
            // not posted.
            val amount = GsonHelper.getInt("voucher_amount", 0)
            if (amount > 0) {
                ThemePackRepository.addUnlockItem(item)
                GsonHelper.putInt("voucher_amount", amount - 1)
                item.lock = Lock.DEFAULT
                _itemUnlocked.value = true
            }
        }
    }

    //endregion
}
