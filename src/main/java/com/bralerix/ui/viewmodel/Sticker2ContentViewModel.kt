/*
 * Holds the screen state for one sticker group as LiveData and moves it through the sticker
 * statuses. status() gives APPLIED when the group's key is the saved applied key. It gives APPLY
 * when the contains flag is set or the group's folder exists, and DOWNLOAD otherwise. saveSticker2
 * downloads every sticker URL on a background thread into a .part folder, renames that folder to
 * the final one, broadcasts the addition and posts the results. applySticker2 stores the group key
 * as the applied one and signals the screen to close.
 */
package com.bralerix.ui.viewmodel

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bralerix.application.AppContextHolder
import com.bralerix.model.Sticker2
import com.bralerix.request.RequestManager
import okhttp3.Request
import sticker.StickerStatus
import util.system.PrefUtils
import java.io.File
import java.io.IOException

/**
 * One sticker group: its name, icon and stickers; downloading its stickers into the sticker
 * downloads (files/downloads/sticker/<key>), with progress; applying it to the keyboard.
 */
class Sticker2ContentViewModel(private val group: Sticker2.StickerGroup, private val contains: Boolean) : ViewModel() {

    /**
     * A getter, read on each use, so the view model stores no context reference.
     */
    private val context get() = AppContextHolder.getInstance().getContext()
    /**
     * Computed on each access from the group key; whether this folder exists is what marks a group
     * as downloaded.
     */
    private val dir get() = File(context.filesDir, "downloads/sticker/" + group.key)

    val dataError = MutableLiveData<Boolean>()
    val downloadingProgress = MutableLiveData<Int>()
    val iconUrl: LiveData<String?> = MutableLiveData(group.icon)
    val groupGifName: LiveData<String?> = MutableLiveData()
    val groupName: LiveData<String?> = MutableLiveData(group.name)
    val stickerList: LiveData<List<String>?> = MutableLiveData(group.stickers)
    val stickerStatus = MutableLiveData<StickerStatus>()
    val exitData = MutableLiveData<Intent?>()
    val exitContent = MutableLiveData<Boolean>()

    /**
     * The order of checks matters: an applied group reports APPLIED even when its folder is
     * missing or contains is set.
     */
    private fun status() = when {
        group.key == PrefUtils.getString(context, APPLIED_KEY, null) -> StickerStatus.APPLIED
        contains || dir.isDirectory -> StickerStatus.APPLY
        else -> StickerStatus.DOWNLOAD
    }

    fun onStart() {
        // Keeps a running download from being overwritten when the screen starts again.
        if (stickerStatus.value != StickerStatus.DOWNLOADING) {
            stickerStatus.value = status()
        }
    }

    fun onStop() {
        // Resets the error flag, so an observer that subscribes again gets false, not the last
        // error.
        dataError.value = false
    }

    fun saveSticker2() {
        // Set on the main thread before the worker starts, so onStart sees DOWNLOADING at once.
        stickerStatus.value = StickerStatus.DOWNLOADING
        downloadingProgress.value = 0
        // A null list becomes empty, and then the loop body, with its division by size, never
        // runs.
        val stickers = group.stickers.orEmpty()
        Thread {
            try {
                // Files go to a sibling .part folder first, so the final folder that status()
                // checks appears only after every sticker is written.
                val part = File(dir.path + ".part")
                part.mkdirs()
                stickers.forEachIndexed { index, url ->
                    RequestManager.getInstance().httpClient.newCall(Request.Builder().url(url).build()).execute().use {
                        if (!it.isSuccessful) throw IOException("HTTP " + it.code)
                        // Each sticker is saved under its index (0, 1, 2 and so on), which keeps
                        // the group's order.
                        File(part, index.toString()).writeBytes(it.body!!.bytes())
                    }
                    // Integer division rounds down: with 3 stickers, progress posts 33, 66 and
                    // then 100.
                    downloadingProgress.postValue((index + 1) * 100 / stickers.size)
                }
                part.renameTo(dir)
                // The keyboard's sticker panel reloads its groups when it next shows.
                LocalBroadcastManager.getInstance(context).sendBroadcast(Intent(context.packageName + ".sticker_added"))
                // postValue is used because this runs on the worker thread; the intent carries the
                // group back to the caller.
                exitData.postValue(Intent().putExtra("group", group))
                stickerStatus.postValue(StickerStatus.APPLY)
            } catch (e: IOException) {
                // A failed request or write lands here. The status returns to DOWNLOAD so the
                // download can be started again, and any files already written stay in the .part
                // folder.
                dataError.postValue(true)
                stickerStatus.postValue(StickerStatus.DOWNLOAD)
            }
        }.start()
    }

    fun applySticker2() {
        // Only one group is applied at a time: this key replaces any earlier one.
        PrefUtils.putString(context, APPLIED_KEY, group.key)
        stickerStatus.value = StickerStatus.APPLIED
        exitContent.value = true
    }

    companion object {
        const val APPLIED_KEY = "sticker2_applied_group"
    }
}

/** Makes the view model from the screen's intent: extras "group" and "contains". */
class Sticker2ContentViewModelFactory(private val intent: Intent) : ViewModelProvider.Factory {
    /**
     * Returns this view model whatever class is requested; a missing contains extra defaults to
     * false.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = Sticker2ContentViewModel(
        intent.getSerializableExtra("group") as Sticker2.StickerGroup, intent.getBooleanExtra("contains", false)) as T
}
