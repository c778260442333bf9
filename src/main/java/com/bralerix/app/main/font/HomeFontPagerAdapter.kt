/*
 * Feeds the cool-fonts ViewPager2 with one FontCategoryFragment per category. It also serves as
 * the TabLayout listener that bolds the selected tab's title. Setting categories refreshes the
 * whole pager.
 */
package com.bralerix.app.main.font

import android.graphics.Typeface
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout

/** One page a cool-fonts category; the selected tab's title is bold. */
class HomeFontPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment), TabLayout.OnTabSelectedListener {
    var categories: List<FontCategory> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    fun getTitle(position: Int): CharSequence? = getCategoryName(position)

    fun getCategoryName(position: Int): String? = categories.getOrNull(position)?.name

    override fun getItemCount(): Int = categories.size

    /**
     * Ids come from the category name's hash, so a page keeps its id when categories are
     * reordered. containsItem must apply the same rule, or ViewPager2 would drop fragments whose
     * ids it cannot find.
     */
    override fun getItemId(position: Int): Long = categories[position].name.hashCode().toLong()

    override fun containsItem(itemId: Long): Boolean = categories.any { it.name.hashCode().toLong() == itemId }

    override fun createFragment(position: Int): Fragment = FontCategoryFragment.newInstance(categories[position])

    override fun onTabSelected(tab: TabLayout.Tab) = setBold(tab, true)

    override fun onTabUnselected(tab: TabLayout.Tab) = setBold(tab, false)

    override fun onTabReselected(tab: TabLayout.Tab) = Unit

    private fun setBold(tab: TabLayout.Tab, bold: Boolean) {
        (tab.customView?.findViewById<TextView>(android.R.id.text1))
            ?.setTypeface(null, if (bold) Typeface.BOLD else Typeface.NORMAL)
    }
}
