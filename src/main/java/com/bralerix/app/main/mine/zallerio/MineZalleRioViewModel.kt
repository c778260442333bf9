/*
 * Keeps two LiveData lists of MineZalleRioItem entries: one wrapping resources returned by
 * ZalleRioManager.getAddedCoolFonts, and one that starts with a NEW_FONT entry followed by items
 * built from DiyZalleRioRepository. Both lists load once in init through viewModelScope, and each
 * refresh method reloads one list. deleteItem picks a delete path from the item type and surrounds
 * the removal with analytics start and finish reports. Deleting does not update either list, which
 * only changes when a load or refresh runs.
 */
package com.bralerix.app.main.mine.zallerio

import analytics.Analytics
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import config.DebugConfig
import com.quaberia.diy.zallerio.model.create.DiyZalleRioResource
import com.bralerix.zallerio.ZalleRioManager
import com.bralerix.zallerio.model.ZalleRioResouce
import diystore.DiyZalleRioRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MineZalleRioViewModel : ViewModel() {

    companion object {
        private const val TAG = "CCF/MineCFViewModel"
    }

    private val _zalleRioAdded = MutableLiveData<List<MineZalleRioItem>>()
    val zalleRioAdded: LiveData<List<MineZalleRioItem>> = _zalleRioAdded

    private val _diyCoolFonts = MutableLiveData<List<MineZalleRioItem>>()
    val diyCoolFonts: LiveData<List<MineZalleRioItem>> = _diyCoolFonts

    init {
        loadData()
    }

    private fun loadData() {
        viewModelScope.launch {
            // viewModelScope runs on the main dispatcher, so assigning value directly is allowed,
            // and the DIY list is published before the added list.
            _diyCoolFonts.value = fetchDiyCoolFonts()

            _zalleRioAdded.value = fetchCoolFonts()
        }
    }

    fun refreshCoolFonts() {
        viewModelScope.launch {
            _zalleRioAdded.value = fetchCoolFonts()
        }
    }

    fun refreshDiyCoolFonts() {
        viewModelScope.launch {
            _diyCoolFonts.value = fetchDiyCoolFonts()
        }
    }

    fun deleteItem(item: MineZalleRioItem) {
        // NEW_FONT items, and any other type value, match no branch and are ignored.
        when (item.type) {
            // 已添加的酷字体
            MineZalleRioItem.COOL_FONT -> {
                deleteZalleRio(item.zalleRioResource)
            }
            // Diy 酷字体
            MineZalleRioItem.DIY_FONT -> {
                deleteDiyZalleRio(item.diyResource)
            }
        }
    }

    private fun deleteDiyZalleRio(diyResource: DiyZalleRioResource?) {
        // A null resource deletes nothing and reports no analytics.
        diyResource ?: return
        viewModelScope.launch {
            val analytic = Analytics.createTrackSpec(
                1, 1,
                diyResource.name, diyResource.key
            )
            Analytics.reportDeleteStart(analytic)
            DiyZalleRioRepository.deleteByKey(diyResource.key)
            // The same key is looked up in ZalleRioManager, and a match is removed too; without a
            // match, only the repository entry is deleted.
            ZalleRioManager.getInstance().findResource(diyResource.key)?.let { ZalleRioManager.getInstance().removeZalleRio(it) }
            Analytics.reportDeleteFinish(analytic)
        }
    }

    private fun deleteZalleRio(zalleRioResouce: ZalleRioResouce?) {
        zalleRioResouce ?: return
        // Unlike the DIY path, this runs synchronously on the caller's thread, and passes preview
        // and id where the DIY path passes name and key.
        val analytic = Analytics.createTrackSpec(
            1,
            1,
            zalleRioResouce.preview,
            zalleRioResouce.id
        )
        Analytics.reportDeleteStart(analytic)
        ZalleRioManager.getInstance().removeZalleRio(zalleRioResouce)
        Analytics.reportDeleteFinish(analytic)
    }

    private suspend fun fetchCoolFonts(): List<MineZalleRioItem> {
        return withContext(Dispatchers.IO) {
            val coolFonts = ZalleRioManager.getInstance().getAddedCoolFonts()
            if (coolFonts.isEmpty()) {
                return@withContext emptyList()
            }

            val items = mutableListOf<MineZalleRioItem>()

            coolFonts.forEach {
                // Each manager resource becomes one COOL_FONT item that keeps the resource so
                // deleteZalleRio can remove it later.
                val item = MineZalleRioItem(MineZalleRioItem.COOL_FONT, it.preview)
                item.zalleRioResource = it
                items.add(item)
            }
            if (DebugConfig.DEV) Log.i(TAG, "fetchCoolFonts: items.size : ${items.size}")
            items
        }
    }

    private suspend fun fetchDiyCoolFonts(): MutableList<MineZalleRioItem> {
        // The NEW_FONT entry always comes first, so an empty repository gives a one-item list, and
        // three DIY fonts give four items.
        val contents = mutableListOf<MineZalleRioItem>()
        // 新增 item
        contents.add(MineZalleRioItem(MineZalleRioItem.NEW_FONT, ""))

        // Unlike fetchCoolFonts, this method does not switch dispatchers.
        val diyCoolFonts = DiyZalleRioRepository.getDiyCoolFonts()
        if (diyCoolFonts.isEmpty()) {
            return contents
        }

        contents.addAll(diyCoolFonts.map { diyZalleRio ->
            MineZalleRioItem(
                MineZalleRioItem.DIY_FONT,
                diyZalleRio.letters.preview
            ).apply {
                // The whole resource is kept so deleteDiyZalleRio can read its name and key.
                diyResource = diyZalleRio
            }
        })
        if (DebugConfig.DEV) Log.i(TAG, "fetchDiyCoolFonts: contents.size : ${contents.size}")
        return contents
    }
}
