package com.bralerix.inputmethod.keyboard.ui.model.`fun`

import android.view.View
import com.bralerix.request.RequestManager
import com.bralerix.request.ApiService
import coroutine.MainDispatchers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import layout.FunLayoutSizes
import retrofit2.Call
import java.io.IOException

/**
 * A fun type whose cells come from the app's server (kaomoji, text art, hashtags; Halloween GIFs):
 * its categories and their cells load in the background and reach the listener on the main thread, as
 * null when the server can't be reached or fails. A tap on a text cell types its text.
 */
abstract class TextContentModel : FunContentModel() {

    /** One text cell. */
    class TextItem(private val text: String) : SyneZoModel.DataItem {
        override fun getString() = text

        override fun getInt() = -1
    }

    private var categoriesJob: Job? = null
    private val itemJobs = mutableListOf<Job>()

    private val typeOnClick = object : SyneZoModel.OnItemClickListener {
        override fun onItemClick(view: View?, position: Int, model: SyneZoModel) {
            FunLayoutSizes.getKeyboardView()?.actionListener?.onTextInput(model.dataItem.string)
        }

        override fun onItemLongClick(view: View?, position: Int, model: SyneZoModel) = false
    }

    protected abstract fun loadCategories(api: ApiService): List<FunCategoryModel>?

    protected abstract fun loadItems(api: ApiService, category: FunCategoryModel): List<SyneZoModel>?

    /** The reply's data, or null when the server can't be reached or answers an error. */
    protected fun <T> Call<com.bralerix.model.app.ResultData<T>>.data(): T? = try {
        execute().takeIf { it.isSuccessful }?.body()?.data
    } catch (e: IOException) {
        null
    }

    protected fun cell(category: FunCategoryModel, item: SyneZoModel.DataItem) =
        SyneZoModel(category, item, TEXT_CELL).apply { onItemClickListener = typeOnClick }

    override fun fetchCategories(listener: OnFetchCategoriesFinishListener) {
        categoriesJob = MainDispatchers.launch {
            listener.onFetchCategoryFinish(withContext(Dispatchers.IO) {
                loadCategories(RequestManager.getInstance().apiService)
            })
        }
    }

    override fun fetchItems(category: FunCategoryModel, listener: OnItemFetchedListener) {
        itemJobs += MainDispatchers.launch {
            listener.onFetchFinish(withContext(Dispatchers.IO) {
                loadItems(RequestManager.getInstance().apiService, category)
            })
        }
    }

    override fun cancelFetchCategories() {
        categoriesJob?.cancel()
    }

    override fun cancelFetchItems() {
        itemJobs.forEach { it.cancel() }
        itemJobs.clear()
    }

    companion object {
        /** The cell type of a text (the panel shows it as a text row, not an emoji). */
        const val TEXT_CELL = 7
    }
}
