/*
 * Keeps in-memory pools of keyboard theme resources (buttons, effects, fonts and sounds) and hands
 * out a random item of each kind, downloading and unpacking its files when needed. Callers fill
 * the pools through the set methods and then call the public random methods. Those methods wrap
 * the private ones, turn any thrown error into null and log the outcome in dev builds. Each pool
 * has a list of keys already handed out, so picks avoid repeats until every item has been used;
 * clearAll empties the pools and those lists together. A ready flag tells observers that resources
 * can be used, and copyCustomTheme builds a fresh theme from an existing one.
 */
package diy.theme

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.kika.kikaguide.moduleBussiness.sound.model.Sound
import com.quaberia.diy.theme.complete.model.DiyButtonRandomResult
import com.quaberia.diy.theme.complete.model.DiyFontRandomResult
import com.quaberia.diy.theme.res.DiyDownloader
import com.quaberia.diy.theme.res.bg.BackgroundRes
import com.quaberia.diy.theme.res.bg.model.DiyBackgroundItem
import com.quaberia.diy.theme.res.button.ButtonRes
import com.quaberia.diy.theme.res.button.model.ButtonInfo
import com.quaberia.diy.theme.res.button.model.DiyButtonItem
import com.quaberia.diy.theme.res.effect.ButtonEffectItem
import com.quaberia.diy.theme.res.effect.EffectRes
import com.quaberia.diy.theme.res.font.FontRes
import com.quaberia.diy.theme.res.font.model.DiyFontInfoItem
import com.quaberia.diy.theme.res.sound.SoundRes
import com.quaberia.diy.theme.res.sound.model.DiySoundItem
import com.bralerix.application.AppContextHolder
import com.bralerix.model.CustomTheme2
import java.io.File
import config.DebugConfig
import resource.ResourceCache

object DiyResource {

    private const val TAG = "DiyResource"

    /**
     * Only markReady writes this flag; ready exposes it read-only, so outside code can observe it
     * but not set it.
     */
    private val readyFlag = MutableLiveData<Boolean>()

    val ready: LiveData<Boolean> = readyFlag

    private val backgroundRes = BackgroundRes()

    private val backgroundItems = mutableListOf<DiyBackgroundItem>()

    private val backgroundKeys = mutableListOf<String>()

    private val buttonRes = ButtonRes()

    private val buttonItems = mutableListOf<DiyButtonItem>()

    /**
     * Grows with every button pick, duplicates included. Only clearAll empties it; setButtonItems
     * does not.
     */
    private val usedButtonKeys = mutableListOf<String>()

    private val effectRes = EffectRes()

    private val effectItems = mutableListOf<ButtonEffectItem>()

    private val usedEffectKeys = mutableListOf<String>()

    private val fontRes = FontRes()

    private val fontItems = mutableListOf<DiyFontInfoItem>()

    private val usedFontKeys = mutableListOf<String>()

    private val soundRes = SoundRes()

    private val soundItems = mutableListOf<DiySoundItem>()

    private val usedSoundKeys = mutableListOf<String>()

    /**
     * postValue lets this be called off the main thread, and observers receive true on a later
     * main-thread pass. Nothing here sets the flag back to false.
     */
    fun markReady() {
        readyFlag.postValue(true)
    }

    @JvmStatic
    fun deleteRecursively(fileOrDirectory: File): Boolean {
        if (fileOrDirectory.isDirectory) {
            fileOrDirectory.listFiles()?.forEach {
                deleteRecursively(it)
            }
        }
        return fileOrDirectory.delete()
    }

    /**
     * Replaces the pool outright, even with an empty list, after which button picks return null.
     */
    fun setButtonItems(list: List<DiyButtonItem>) {
        buttonItems.clear()
        buttonItems.addAll(list)
    }

    fun setEffectItems(list: List<ButtonEffectItem>) {
        effectItems.clear()
        effectItems.addAll(list)
    }

    fun setFontItems(list: List<DiyFontInfoItem>) {
        // A list that filters down to nothing leaves the previous fonts in place instead of
        // emptying the pool, unlike the button and effect setters.
        val filtered = list.filter { !it.info.isExcluded }
        if (filtered.isNotEmpty()) {
            fontItems.clear()
            fontItems.addAll(filtered)
        }
    }

    /**
     * As with fonts, if every sound is filtered out, the previous pool is kept.
     */
    fun setSoundItems(list: List<DiySoundItem>) {
        // sounds of type 1 are left out of the random pool
        val filtered = list.filter { it.sound.type != 1 }
        if (filtered.isNotEmpty()) {
            soundItems.clear()
            soundItems.addAll(filtered)
        }
    }

    /**
     * Downloads the archive to this sound's cache path, then unzips and installs it, in that
     * order. A missing URL, a failed download or a failed unzip returns null; on success the same
     * object is returned.
     */
    private suspend fun downloadSoundItem(item: Sound): Sound? {
        val downloadUrl = item.download_url ?: return null
        val zipFile = File(ResourceCache.getInstance().getSoundPath(item))
        if (!DiyDownloader.download(downloadUrl, zipFile)) {
            return null
        }
        if (!soundRes.unzip(item)) {
            return null
        }
        soundRes.install(item)
        return item
    }

    private suspend fun randomButtonResources(): DiyButtonRandomResult? {
        if (buttonItems.isEmpty()) {
            if (DebugConfig.DEV) {
                Log.e(TAG, "randomButtonResources: buttonItems is empty")
            }
            return null
        }

        // Unused items are preferred, and once every key is used the full list is drawn from
        // again. For example, with A, B and C loaded and all three already picked, newItems is
        // empty, one of the three is returned and its key is appended a second time.
        val newItems = buttonItems.filter { it.key !in usedButtonKeys }
        val randomItem = (newItems.ifEmpty { buttonItems }).randomOrNull() ?: return null
        // The key is recorded before any download, so a pick whose download or unzip fails still
        // counts as used.
        usedButtonKeys.add(randomItem.key)

        if (DebugConfig.DEV) {
            Log.i(TAG, "randomButtonResources: item $randomItem")
        }

        val application = AppContextHolder.getInstance().getContext()
        // status 1: the button needs no download
        if (randomItem.status == 1) {
            return randomItem.toButtonRandomResult()
        }
        val itemId = randomItem.key
        val downloadUrl = randomItem.downloadUrl
        // The archive is named after the item key, so key k7 gives k7.zip in the button download
        // directory.
        val zipFile = File(buttonRes.getDownloadDir(application), "$itemId.zip")
        if (!DiyDownloader.download(downloadUrl, zipFile)) {
            if (DebugConfig.DEV) {
                Log.e(TAG, "randomButtonResources: download error $downloadUrl")
            }
            return null
        }

        if (!buttonRes.unzip(application, randomItem)) {
            if (DebugConfig.DEV) {
                Log.e(TAG, "randomButtonResources: unzip error")
            }
            return null
        }

        // Stores the loaded info on the pooled item itself, so toButtonRandomResult and any later
        // pick of the same item read it.
        randomItem.buttonInfo = buttonRes.loadButtonInfo(application, randomItem)

        if (DebugConfig.DEV) {
            Log.i(
                TAG, "randomButtonResources: itemId: $itemId, downloadUrl: $downloadUrl, success"
            )
        }

        return randomItem.toButtonRandomResult()
    }

    private suspend fun randomEffectResources(): ButtonEffectItem? {
        if (effectItems.isEmpty()) {
            if (DebugConfig.DEV) {
                Log.e(TAG, "randomEffectResources: effectItems is empty")
            }
            return null
        }

        val newItems = effectItems.filter { it.key !in usedEffectKeys }
        val randomItem = (newItems.ifEmpty { effectItems }).randomOrNull() ?: return null

        usedEffectKeys.add(randomItem.key)
        if (DebugConfig.DEV) {
            Log.i(TAG, "randomEffectResources: item $randomItem")
        }
        // status 0 or already downloaded: nothing to fetch
        if (randomItem.status == 0 || randomItem.isDownloaded) {
            return randomItem
        }
        val application = AppContextHolder.getInstance().getContext()
        val downloadUrl = randomItem.downloadUrl
        val itemId = randomItem.key
        // The archive is resolved as the key plus .zip, and the local file set after unzipping is
        // resolved from the key alone, both through effectRes.getFile.
        val zipFile = effectRes.getFile(application, "$itemId.zip")
        if (!DiyDownloader.download(downloadUrl, zipFile)) {
            return null
        }
        if (!effectRes.unzip(application, randomItem)) {
            return null
        }
        randomItem.setLocalFile(effectRes.getFile(application, itemId))
        return randomItem
    }

    private suspend fun randomFontResources(): DiyFontRandomResult? {
        if (fontItems.isEmpty()) {
            if (DebugConfig.DEV) {
                Log.e(TAG, "randomFontResources: fontItems is empty")
            }
            return null
        }

        val newItems = fontItems.filter { it.info.key !in usedFontKeys }
        val randomItem = (newItems.ifEmpty { fontItems }).randomOrNull()

        // The pool is non-empty here, so a pick always exists; the null check only covers
        // randomOrNull.
        val font = randomItem?.info ?: return null

        usedFontKeys.add(font.key)
        if (DebugConfig.DEV) {
            Log.i(TAG, "randomFontResources: item $randomItem")
        }

        // Fonts already on disk are returned with no network work.
        if (font.isDownloaded) {
            return DiyFontRandomResult(font)
        }

        val application = AppContextHolder.getInstance().getContext()
        // A font entry without font data cannot be fetched and yields null, even though its key
        // has already been marked as used.
        val info = font.font ?: return null

        val zipFile = fontRes.getFontFile(application, info)
        val localDir = zipFile.absolutePath

        // The downloaded file is used as is, with no unzip step. Its absolute path goes into
        // enLocalPath and is written back through setFont, so the result carries the local
        // location.
        if (!DiyDownloader.download(info.downloadUr, zipFile)) {
            return null
        }

        info.enLocalPath = localDir
        font.setFont(info)

        return DiyFontRandomResult(font)
    }

    private suspend fun randomSoundResources(): Sound? {
        if (soundItems.isEmpty()) {
            if (DebugConfig.DEV) {
                Log.e(TAG, "randomSoundResources: soundItems is empty")
            }
            return null
        }

        // A null name falls back to one shared key, so once one unnamed sound is picked, every
        // unnamed sound counts as used.
        val newItems = soundItems.filter { it.sound.name ?: "" !in usedSoundKeys }
        val randomItem = (newItems.ifEmpty { soundItems }).randomOrNull()

        val sound = randomItem?.sound ?: return null
        usedSoundKeys.add(sound.name ?: "")
        if (DebugConfig.DEV) {
            Log.i(TAG, "randomSoundResources: item $randomItem")
        }

        // type 5 sounds are fetched when not yet on disk
        if (sound.type == 5 && !ResourceCache.getInstance().isDownloaded(sound)) {
            return downloadSoundItem(sound)
        }

        return sound
    }


    /**
     * Falls back to the default info when none was loaded. Scale is 0 when the id matches the flat
     * style, 1 for the normal style and 2 otherwise. Border opacity is 48 for old-style info and
     * 255 otherwise, including when info is null. For example, a normal-style info that is not old
     * style gives scale 1 and opacity 255.
     */
    private fun DiyButtonItem.toButtonRandomResult(): DiyButtonRandomResult {
        val info = buttonInfo ?: ButtonInfo.getDefault()
        val scale = when (info?.id) {
            ButtonInfo.getFlat().id -> 0
            ButtonInfo.getNormal().id -> 1
            else -> 2
        }
        val keyBorderOpacity = if (info?.isOldStyle() == true) {
            48
        } else {
            255
        }
        return DiyButtonRandomResult(info, scale, keyBorderOpacity, thumbUrl)
    }

    /**
     * Builds a new CustomTheme2 field by field, and any field not listed keeps what CustomTheme2()
     * sets. The button style goes through setters rather than plain assignment: with no buttonInfo
     * the copy gets the default style, otherwise the original border style and info.
     */
    fun copyCustomTheme(origin: CustomTheme2): CustomTheme2 {
        val copy = CustomTheme2()
        copy.key = origin.key
        copy.timeStamp = origin.timeStamp

        copy.textColor = origin.textColor
        copy.hintLabelColor = origin.hintLabelColor
        copy.dividerColor = origin.dividerColor
        copy.backgroundColor = origin.backgroundColor
        copy.backgroundColorBrightness = origin.backgroundColorBrightness
        copy.popupBackgroundColor = origin.popupBackgroundColor
        copy.gestureLineColor = origin.gestureLineColor
        copy.fontSize = origin.fontSize
        copy.blur = origin.blur
        copy.brightness = origin.brightness

        copy.type = origin.type
        copy.backgroundImagePath = origin.backgroundImagePath
        copy.previewImagePath = origin.previewImagePath
        copy.originalImagePath = origin.originalImagePath

        copy.downloadUrl = origin.downloadUrl

        copy.font = origin.font
        if (origin.buttonInfo == null) {
            copy.setDefaultButtonStyle()
        } else {
            copy.setKeyBorderStyle(origin.keyBorderStyle, origin.buttonInfo)
        }
        copy.buttonEffect = origin.buttonEffect

        copy.sound = origin.sound
        copy.keyBorderOpacity = origin.keyBorderOpacity

        copy.isSaved = origin.isSaved
        copy.version = origin.version

        if (DebugConfig.DEV) {
            Log.i(TAG, "copyCustomTheme: copy successful ")
        }

        return copy
    }

    /**
     * Also resets every used-key list, so the next picks start fresh; the background lists are
     * cleared here too.
     */
    fun clearAll() {
        backgroundItems.clear()
        backgroundKeys.clear()

        buttonItems.clear()
        usedButtonKeys.clear()

        effectItems.clear()
        usedEffectKeys.clear()

        fontItems.clear()
        usedFontKeys.clear()

        soundItems.clear()
        usedSoundKeys.clear()
    }

    suspend fun randomButton(): DiyButtonRandomResult? {
        // runCatching catches every Throwable, so a failed step, or a coroutine cancellation
        // thrown inside, becomes null instead of propagating.
        val result = kotlin.runCatching {
            randomButtonResources()
        }
        if (DebugConfig.DEV) {
            Log.i(TAG, "randomButton: result: $result")
        }
        return result.getOrNull()
    }


    suspend fun randomEffect(): ButtonEffectItem? {
        // Same wrapping as randomButton, so a null from the private method and a thrown error both
        // reach the caller as null.
        val result = kotlin.runCatching {
            randomEffectResources()
        }

        if (DebugConfig.DEV) {
            Log.i(TAG, "randomEffect: result: $result")
        }
        return result.getOrNull()
    }

    suspend fun randomFont(): DiyFontRandomResult? {
        // Wrapped like the other random methods; the logged Result shows whether null came from an
        // exception or from an empty or failed pick.
        val result = kotlin.runCatching {
            randomFontResources()
        }

        if (DebugConfig.DEV) {
            Log.i(TAG, "randomFont: result: $result")
        }
        return result.getOrNull()
    }

    suspend fun randomSound(): Sound? {
        // Wrapped the same way; a downloaded type 5 sound and a sound already on hand are returned
        // identically.
        val result = kotlin.runCatching {
            randomSoundResources()
        }

        if (DebugConfig.DEV) {
            Log.i(TAG, "randomSound: result: $result")
        }
        return result.getOrNull()
    }

}
