/*
 * Holds the growing list of themes behind the pager, creating one fragment per theme key and
 * giving the title and tab image for each position. addThemeList only appends and notifies the
 * inserted range, which drives the activity's tab observer. Item ids are derived from the key's
 * hash, so fragments are tracked by key rather than by position.
 */
package com.bralerix.app.main.keyboard.slide

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.bralerix.app.data.model.keyboard.KeyboardListItem

class KeyboardSlideFragmentAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {
    private val mThemeList: MutableList<KeyboardListItem> = mutableListOf()
    val themeList: MutableList<KeyboardListItem>
        get() = mThemeList

    fun addThemeList(list: List<KeyboardListItem>?) {
        // A null or empty list is ignored, and no notification is sent.
        if (list.isNullOrEmpty().not()) {
            val start = itemCount
            mThemeList.addAll(list ?: emptyList())
            notifyItemRangeInserted(start, list?.size ?: 0)
        }
    }

    fun isLoadMore(position: Int): Boolean {
        // With 10 items, positions 7 through 9 return true. An empty list always returns false.
        return mThemeList.isNotEmpty()
                && (position + 3 >= mThemeList.size)
    }

    fun getPageTitle(position: Int): String? {
        return when (position) {
            in 0 until mThemeList.size -> mThemeList[position].name
            else -> null
        }
    }

    fun getPageImg(position: Int): String {
        return when (position) {
            in 0 until mThemeList.size -> mThemeList[position].themeContent?.pushIcon.orEmpty()
            else -> ""
        }
    }

    override fun getItemId(position: Int): Long {
        val item = mThemeList[position]
        // A null key maps to 0. containsItem must compute ids the same way, so that
        // FragmentStateAdapter can match kept fragments to items.
        return item.key?.hashCode()?.toLong() ?: 0L
    }

    override fun containsItem(itemId: Long): Boolean {
        return mThemeList.any {
            (it.key?.hashCode()?.toLong() ?: 0L) == itemId
        }
    }

    override fun createFragment(position: Int): Fragment {
        val data = mThemeList[position]
        return KeyboardSlideFragment.newInstance(data.key)
    }

    override fun getItemCount() = mThemeList.size
}
