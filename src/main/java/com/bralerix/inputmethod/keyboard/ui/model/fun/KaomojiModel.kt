package com.bralerix.inputmethod.keyboard.ui.model.`fun`

import com.bralerix.app.ui.subscribe.SubscribeManager
import com.bralerix.request.ApiService
import com.quaberia.diy.talletor.model.create.DiyTalleTorContent
import diytextart.DiyTalleTorRepository
import functype.FunTypeCode
import kotlinx.coroutines.runBlocking
import talletor.DiyTalleTorDataItem
import talletor.DiyTalleTorHeaderItem

/**
 * Kaomoji, quotes or text art (by their FunTypeCode): a tab for each of the server's packs of the
 * type, its items from the pack's detail. Text art has the user's DIY text arts first, under their
 * header (locked ones only for subscribers, as in Mine).
 */
class KaomojiModel(private val type: FunTypeCode) : TextContentModel() {

    override fun loadCategories(api: ApiService): List<FunCategoryModel>? {
        val packs = api.getKaomojiList(type.value).data() ?: return null
        val columns = if (type == FunTypeCode.KAOMOJI) 3 else 1
        val categories = mutableListOf<FunCategoryModel>()
        if (type == FunTypeCode.TEXT_ART) {
            categories += FunCategoryModel(DIY, 0, columns, DiyTalleTorHeaderItem().string)
        }
        packs.forEach { categories += FunCategoryModel(it.key, categories.size, columns, it.preview ?: it.key) }
        return categories
    }

    override fun loadItems(api: ApiService, category: FunCategoryModel): List<SyneZoModel>? {
        if (category.key == DIY) {
            val arts = runBlocking { DiyTalleTorRepository.getDiyTextArts() }
                .filter { SubscribeManager.isSubscribed() || it.lock == 0 }
            return listOf(SyneZoModel(category, DiyTalleTorHeaderItem(), TEXT_CELL)) +
                    arts.map { cell(category, DiyTalleTorDataItem(DiyTalleTorContent(it.content))) }
        }
        val pack = api.getKaomojiDetail(category.key, type.value).data() ?: return null
        return pack.items.orEmpty().map { cell(category, TextItem(it)) }
    }

    private companion object {
        const val DIY = "diy"
    }
}
