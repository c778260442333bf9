/*
 * Drives the sticker design screen. fetch loads the repository config into LiveData along with
 * loading and error flags. The current selections in fontItem, fontColorItem and backgroundItem
 * feed buildTrackSpec, which the show, applied, unlock-click and unlocked reports all use. attach
 * should run before fetch so the start keys and page name are set when the show event fires.
 * Status becomes UN_LOCK after a successful load and LOCKED after unlockResrouce, which isLocked
 * checks.
 */
package com.bralerix.app.sticker

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bralerix.app.data.model.common.Lock
import com.bralerix.app.track.TrackSpec
import com.bralerix.handwriting.model.BaseFontItem
import intentutil.IntentExtras
import kotlinx.coroutines.launch
import tracking.ThemePackTracker
import track.TrackSpecBundles
import tracking.TrackType

class StickerDesignViewModel : ViewModel() {
    /**
     * Set only by waitAlreadyShareFont and cleared only by closeWaitShareStatus.
     */
    var hasAlreadyShare: Boolean = false
        private set

    private var startColorKey: String? = null
    private var startBgKey: String? = null

    var backgroundItem: StickerColorItem? = null
    var fontColorItem: StickerColorItem? = null
    var fontItem: BaseFontItem? = null

    val UN_LOCK = 1
    val LOCKED = 2
    private val _stickerConfig = MutableLiveData<StickerConfig>()
    val stickerConfig: LiveData<StickerConfig> = _stickerConfig
    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading
    private val _error = MutableLiveData<Boolean>()
    val error: LiveData<Boolean> = _error
    private val _status = MutableLiveData<Int>()
    val status: LiveData<Int> = _status
    /**
     * Sent as unlockList on every spec that has a font item.
     */
    private val reportUnlockList by lazy {
        "vip" + "_" + "ad"
    }
    var pageName: String = ""

    private fun reportShow() {
        val intent = IntentExtras.putPageName(Intent(), pageName)
        val spec = buildTrackSpec(intent)
        ThemePackTracker.trackShow(intent, spec)
    }

    fun attach(fontItem: BaseFontItem?, pageName: String?) {
        startColorKey = fontItem?.getStickerFontColorKey()
        startBgKey = fontItem?.getStickerFontBgKey()
        this.fontItem = fontItem
        this.pageName = pageName ?: ""
    }

    fun buildTrackSpec(intent: Intent?): TrackSpec {
        // Intent extras seed the spec, and the stored pageName is used only when there is no
        // intent or it carries no page name.
        val spec = intent?.let { TrackSpecBundles.fromIntent(it) } ?: TrackSpec()

        spec.pageName = intent?.let { IntentExtras.getPageName(it) } ?: pageName

        val colorName = fontColorItem?.title ?: ""
        val bgName = backgroundItem?.title ?: ""
        // Joins both names with an underscore, so color Red with no background gives Red_; when
        // both are empty, the title from the intent stays.
        if (colorName.isNotEmpty() || bgName.isNotEmpty()) {
            spec.title = "${colorName}_$bgName"
        }

        spec.type = TrackType.STICKER_FONT_DESIGN.typeName
        // Without a font item the spec returns with only page name, title and type set, and no
        // key, unlockList, tp or target.
        val item = fontItem ?: return spec
        spec.key = item.key
        spec.unlockList = reportUnlockList
        spec.tp = "0"
        spec.target = "0"
        return spec
    }

    fun closeWaitShareStatus() {
        hasAlreadyShare = false
    }

    fun fetch() {
        viewModelScope.launch {
            _loading.value = true
            _error.value = false
            val data = StickerDesignRepository.getStickerDesignConfig()
            // Success needs both lists to be non-null; otherwise the error flag is raised and
            // stickerConfig keeps its old value.
            if (data != null && data.fontColor != null && data.stickerBackground != null) {
                _loading.value = false
                _status.value = UN_LOCK
                _stickerConfig.value = data
                reportShow()
            } else {
                _loading.value = false
                _error.value = true
            }
        }
    }

    fun isLocked(): Boolean {
        return _status.value == LOCKED
    }

    fun isStartSelect(selectColorKey: String?, selectBgKey: String?): Boolean {
        // If the font had no start color or background key, nothing counts as the start selection.
        if (startColorKey.isNullOrEmpty() || startBgKey.isNullOrEmpty()) return false
        return startColorKey == selectColorKey && startBgKey == selectBgKey
    }

    fun reportApplied(intent: Intent?) {
        intent ?: return
        val spec = TrackSpecBundles.withLock(
            spec = buildTrackSpec(intent),
            type = Lock.VIDEO
        )
        ThemePackTracker.trackApplied(intent, spec)
    }

    fun reportUnlockClick(intent: Intent?) {
        intent ?: return
        val spec = buildTrackSpec(intent)
        ThemePackTracker.trackUnlockClick(intent, spec)
    }

    fun reportUnlocked(intent: Intent?) {
        intent ?: return
        val spec = TrackSpecBundles.withLock(
            spec = buildTrackSpec(intent),
            type = Lock.VIDEO
        )
        ThemePackTracker.trackUnlocked(intent, spec)
    }

    fun unlockResrouce() {
        _status.value = LOCKED
    }

    fun waitAlreadyShareFont() {
        hasAlreadyShare = true
    }
}
