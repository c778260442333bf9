package com.bralerix.inputmethod.keyboard.ui.model.`fun`

import android.content.Intent
import android.view.View
import com.bralerix.app.ui.subscribe.SubscribeManager
import com.bralerix.inputmethod.hashtag.app.details.HashTagDetailActivity
import com.bralerix.request.ApiService
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import hashtag.HashTagRepository
import kotlinx.coroutines.runBlocking
import layout.FunLayoutSizes

/**
 * Hashtags: a tab for each of the server's groups, its hashtags from the group's detail. A group
 * the user may not use yet (not free, unlocked or subscribed, as HahTagViewModel decides) shows
 * one cell that opens its details, where it is unlocked.
 */
class HashTagModel : TextContentModel() {

    override fun loadCategories(api: ApiService): List<FunCategoryModel>? {
        val groups = api.hashTagGroups.data() ?: return null
        return groups.mapIndexed { i, it -> FunCategoryModel(it.key, i, 2, it.title ?: it.key) }
    }

    override fun loadItems(api: ApiService, category: FunCategoryModel): List<SyneZoModel>? {
        val group = api.getHashTagGroup(category.key).data() ?: return null
        if (group.lock?.type != 0 && !SubscribeManager.isSubscribed()
            && !runBlocking { HashTagRepository.isHashTagUnlocked(category.key) }) {
            val context = FunLayoutSizes.getImeContext()
            val locked = TextItem("\uD83D\uDD12 " + context.getString(R.string.hashtag_locked))
            return listOf(SyneZoModel(category, locked, TEXT_CELL).apply { onItemClickListener = openDetails })
        }
        return group.tags.orEmpty().map { cell(category, TextItem(it)) }
    }

    private val openDetails = object : SyneZoModel.OnItemClickListener {
        override fun onItemClick(view: View?, position: Int, model: SyneZoModel) {
            val context = FunLayoutSizes.getImeContext()
            context.startActivity(HashTagDetailActivity.newIntent(context, model.categoryModel.key)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }

        override fun onItemLongClick(view: View?, position: Int, model: SyneZoModel) = false
    }
}
