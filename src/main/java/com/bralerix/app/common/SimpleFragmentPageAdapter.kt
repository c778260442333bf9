/*
 * Feeds a ViewPager2 from two parallel lists: page n is fragments[n], titled titles[n]. The page
 * count follows fragments, so titles needs at least as many entries.
 */
package com.bralerix.app.common

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/** Pages given as fragments, each with its title. */
class SimpleFragmentPageAdapter(
    host: Fragment,
    private val titles: List<String>,
    private val fragments: List<Fragment>,
) : FragmentStateAdapter(host) {
    fun getTitle(position: Int): String = titles[position]

    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment = fragments[position]
}
