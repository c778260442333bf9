package com.bralerix.inputmethod.keyboard.ui.model.`fun`

import com.bralerix.app.ui.subscribe.SubscribeManager
import com.bralerix.request.ApiService
import hashtag.HashTagRepository
import kotlinx.coroutines.runBlocking

/**
 * Hashtags: a tab for each of the server's groups that the user may use (free, unlocked or
 * subscribed, as HahTagViewModel decides), its hashtags from the group's detail.
 */
class HashTagModel : TextContentModel() {

    override fun loadCategories(api: ApiService): List<FunCategoryModel>? {
        val groups = api.hashTagGroups.data() ?: return null
        return groups.filter {
            it.lock?.type == 0 || SubscribeManager.isSubscribed()
                    || runBlocking { HashTagRepository.isHashTagUnlocked(it.key.orEmpty()) }
        }.mapIndexed { i, it -> FunCategoryModel(it.key, i, 2, it.title ?: it.key) }
    }

    override fun loadItems(api: ApiService, category: FunCategoryModel): List<SyneZoModel>? {
        val group = api.getHashTagGroup(category.key).data() ?: return null
        return group.tags.orEmpty().map { cell(category, TextItem(it)) }
    }
}
