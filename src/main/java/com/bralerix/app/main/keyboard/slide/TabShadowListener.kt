/*
 * Swaps the background of the view with id bg inside a tab's custom view between a selected and an
 * unselected shadow drawable. A tab with no custom view or no such child is left unchanged, and
 * reselecting a tab does nothing.
 */
package com.bralerix.app.main.keyboard.slide

import android.view.View
import com.google.android.material.tabs.TabLayout
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class TabShadowListener : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab?) {
        tab?.customView?.findViewById<View?>(R.id.bg)?.setBackgroundResource(R.drawable.img_themedetails_shadow_select)
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        tab?.customView?.findViewById<View?>(R.id.bg)?.setBackgroundResource(R.drawable.img_themedetails_shadow)
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }
}
