package com.bralerix.inputmethod.keyboard.ui.model.`fun`

import android.view.View
import com.android.inputmethod.latin.LatinIME
import com.bralerix.model.keyboard.LocalGif
import com.bralerix.request.ApiService

/**
 * The Halloween type: a tab for each of the server's GIF categories, its GIFs from the category's
 * detail. A tap on a GIF sends it to the editor as the sticker panel sends a sticker: its address.
 */
class HalloweenModel : TextContentModel() {

    /** A GIF category of the server, with its GIFs (in its detail). */
    class Category(val key: String, val title: String?, val gifs: List<LocalGif>? = null)

    private val sendOnClick = object : SyneZoModel.OnItemClickListener {
        override fun onItemClick(view: View?, position: Int, model: SyneZoModel) {
            LatinIME.getInstance()?.currentInputConnection?.commitText((model.dataItem as LocalGif).gifUrl, 1)
        }

        override fun onItemLongClick(view: View?, position: Int, model: SyneZoModel) = false
    }

    override fun loadCategories(api: ApiService): List<FunCategoryModel>? {
        val categories = api.halloweenCategories.data() ?: return null
        return categories.mapIndexed { i, it -> FunCategoryModel(it.key, i, 3, it.title ?: it.key) }
    }

    override fun loadItems(api: ApiService, category: FunCategoryModel): List<SyneZoModel>? {
        val gifs = api.getHalloweenCategory(category.key).data()?.gifs ?: return null
        return gifs.map { SyneZoModel(category, it, GIF_CELL).apply { onItemClickListener = sendOnClick } }
    }

    companion object {
        /** The cell type of a GIF (drawn by GifItemPresenter). */
        const val GIF_CELL = 8
    }
}
