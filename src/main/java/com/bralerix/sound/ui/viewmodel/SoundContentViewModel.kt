package com.bralerix.sound.ui.viewmodel

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.media.SoundPool
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.android.inputmethod.latin.AudioHapticManager
import com.bralerix.app.ui.subscribe.SubscribeManager
import com.bralerix.application.AppContextHolder
import com.kika.kikaguide.moduleBussiness.sound.model.Sound
import com.quaberia.diy.theme.res.DiyDownloader
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import settings.SearchHistoryStore
import sound.ResourceCache
import sound.SoundPlayer
import sound.SoundType
import util.system.FileUtils
import util.system.PrefUtils
import java.io.File

/**
 * One sound pack's page: a locked pack (priced, not bought, and not a VIP pack of a subscriber) is
 * bought with gems; then it is downloaded into files/sound/<name>/ and applied as the key sound.
 */
class SoundContentViewModel(private val sound: Sound, private val isVip: Boolean) : ViewModel() {

    /**
     * The application context is fetched from AppContextHolder on every access.
     */
    private val context get() = AppContextHolder.getInstance().context
    /**
     * A pack without a name uses the empty string, so its directory is files/sound/ and its
     * purchase key is the bare prefix.
     */
    private val name = sound.name ?: ""

    private val _dataError = MutableLiveData<Boolean>()
    val dataError: LiveData<Boolean> = _dataError
    private val _gemsCount = MutableLiveData<Int>()
    val gemsCount: LiveData<Int> = _gemsCount
    private val _hideGemsCount = MutableLiveData<Boolean>()
    val hideGemsCount: LiveData<Boolean> = _hideGemsCount
    private val _soundIconDrawable = MutableLiveData<Drawable>()
    val soundIconDrawable: LiveData<Drawable> = _soundIconDrawable
    private val _soundIconUrl = MutableLiveData<String>()
    val soundIconUrl: LiveData<String> = _soundIconUrl
    private val _downloadingProgress = MutableLiveData<Int>()
    val downloadingProgress: LiveData<Int> = _downloadingProgress
    private val _gemsNotEnough = MutableLiveData<Boolean>()
    val gemsNotEnough: LiveData<Boolean> = _gemsNotEnough
    private val _costGems = MutableLiveData<Int?>()
    val costGems: LiveData<Int?> = _costGems
    private val _isSoundPlayEnabled = MutableLiveData<Boolean>()
    val isSoundPlayEnabled: LiveData<Boolean> = _isSoundPlayEnabled
    private val _soundStatus = MutableLiveData<SoundStatus>()
    val soundStatus: LiveData<SoundStatus> = _soundStatus
    private val _exitContent = MutableLiveData<Boolean>()
    val exitContent: LiveData<Boolean> = _exitContent

    private var soundPool: SoundPool? = null

    /**
     * Exactly one of the two icon values is set: a plain background colour when the icon is null
     * or empty, otherwise the URL.
     */
    init {
        if (sound.icon.isNullOrEmpty()) {
            _soundIconDrawable.value = ColorDrawable(context.getColor(R.color.item_default_background))
        } else {
            _soundIconUrl.value = sound.icon
        }
    }

    private val packDir get() = File(context.filesDir, "sound/$name")

    /**
     * A pack counts as downloaded if its normal key-sound file exists in packDir or if
     * ResourceCache lists its name.
     */
    private fun isDownloaded() =
        File(packDir, SoundType.Key_Normal.fileName).exists() || ResourceCache.getInstance().list.contains(name)

    /**
     * All three conditions must hold. For example, a priced VIP pack that has not been bought
     * stays unlocked while the user is subscribed, and becomes locked again once the subscription
     * ends.
     */
    private fun isLocked() = !sound.hasFreeSound() && !PrefUtils.getBoolean(context, PURCHASED + name, false) &&
            !(isVip && SubscribeManager.isSubscribed())

    /**
     * A locked pack shows the gem count and price, then returns before hideGemsCount is set.
     * Otherwise the status is DOWNLOAD, APPLIED when the stored pack (Default if none) equals this
     * name, or APPLY.
     */
    private fun refresh() {
        val gems = PrefUtils.getInt(context, GEMS, 0)
        if (isLocked()) {
            _gemsCount.value = gems
            _costGems.value = sound.price
            _soundStatus.value = SoundStatus.PURCHASE
            return
        }
        _hideGemsCount.value = true
        val downloaded = isDownloaded()
        _isSoundPlayEnabled.value = downloaded
        _soundStatus.value = when {
            !downloaded -> SoundStatus.DOWNLOAD
            SearchHistoryStore.getSoundPack(context, "Default") == name -> SoundStatus.APPLIED
            else -> SoundStatus.APPLY
        }
    }

    fun onStart() {
        // Refresh is skipped during a download so that DOWNLOADING is not overwritten;
        // downloadSound calls refresh itself when it ends.
        if (_soundStatus.value != SoundStatus.DOWNLOADING) refresh()
    }

    /**
     * After the pool is released, the next playKeySound call creates a new one.
     */
    fun onStop() {
        soundPool?.release()
        soundPool = null
    }

    /**
     * For example, with 50 gems and a price of 30, 20 gems are stored, the pack is marked bought,
     * and refresh moves the page to DOWNLOAD or APPLY. With 20 gems, only gemsNotEnough fires.
     */
    fun consumeGems() {
        val gems = PrefUtils.getInt(context, GEMS, 0)
        if (gems < sound.price) {
            _gemsNotEnough.value = true
            return
        }
        PrefUtils.putInt(context, GEMS, gems - sound.price)
        PrefUtils.putBoolean(context, PURCHASED + name, true)
        refresh()
    }

    fun downloadSound() {
        _soundStatus.value = SoundStatus.DOWNLOADING
        _downloadingProgress.value = 0
        viewModelScope.launch {
            val zip = File(context.cacheDir, "sound/$name.zip")
            // The && chain unzips only after a successful download, and deletes the zip after the
            // unzip attempt whatever its result. It then checks that the key-sound file really
            // exists. Progress uses postValue because the callback may run off the main thread.
            val ok = DiyDownloader.download(sound.download_url, zip) { _downloadingProgress.postValue(it) } &&
                    withContext(Dispatchers.IO) { FileUtils.unzip(zip, packDir).also { zip.delete() } } && isDownloaded()
            if (ok) {
                _downloadingProgress.value = 100
            } else {
                _dataError.value = true
            }
            // Runs on both success and failure, so a failed download goes back to DOWNLOAD.
            refresh()
        }
    }

    fun applySound() {
        SearchHistoryStore.setSoundPack(context, name)
        SearchHistoryStore.setSoundEnabled(true)
        // The keyboard's player is rebuilt on its own pool from a player of the pack.
        val pool = SoundPool(1, AudioManager.STREAM_SYSTEM, 0)
        AudioHapticManager.getInstance().soundPlayer = SoundPlayer(pool, context, name)
        pool.release()
        // Setting exitContent closes the page once the pack is applied.
        _soundStatus.value = SoundStatus.APPLIED
        _exitContent.value = true
    }

    fun playKeySound() {
        val file = File(packDir, SoundType.Key_Normal.fileName)
        if (!file.exists()) return
        val pool = soundPool ?: SoundPool(1, AudioManager.STREAM_SYSTEM, 0).also { soundPool = it }
        // Each call reloads the file into the same pool. The listener plays the sample once at
        // full volume, with no loop and at normal rate.
        pool.setOnLoadCompleteListener { p, id, _ -> p.play(id, 1f, 1f, 1, 0, 1f) }
        pool.load(file.path, 1)
    }

    /**
     * The pool is freed when the view model is cleared, in the same way as onStop.
     */
    override fun onCleared() {
        onStop()
    }

    private companion object {
        /**
         * The gem count is one shared preference, while each pack has its own purchase flag, named
         * by the prefix plus the pack name.
         */
        const val GEMS = "pref_gems_count"
        const val PURCHASED = "pref_sound_purchased_"
    }
}
