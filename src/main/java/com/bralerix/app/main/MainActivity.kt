/*
 * Hosts the app's tab pages in one container and switches between them by hiding and showing
 * fragments tagged "tab<index>". Each page is therefore created once and keeps its state while it
 * is hidden. onCreate builds the navigation from the tabs map, then either restores the saved tab
 * or opens the tab the intent asks for. onNewIntent repeats the intent path. selectTab is the only
 * method that changes currentTab, and it needs the binding to exist first.
 */
package com.bralerix.app.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.bralerix.app.main.font.HomeFontFragment
import com.bralerix.app.sticker.StickerDesignFragment
import com.bralerix.app.widget.library.WidgetLibraryPagerFragment
import com.bralerix.ui.fragment.UserMineFragment
import com.garnera.wallpaper.list.Mot3DListFragment
import com.synovik.inputmethod.databinding.ActivityMainBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/**
 * The app's main screen: a bottom navigation over the tab fragments, 0 the cool fonts home and 4
 * the 'me' page. The tab (and the cool fonts sub tab) come from the intent, or after a recreation
 * the tab from the saved state.
 */
class MainActivity : AppCompatActivity() {
    companion object {
        const val EXTRA_TAB = "extra_main_tab"
        const val EXTRA_SUB_TAB = "extra_main_sub_tab"
        private const val STATE_TAB = "state_main_tab"

        @JvmOverloads
        fun newIntent(context: Context, tab: Int, subTab: Int = 0): Intent =
            Intent(context, MainActivity::class.java)
                .putExtra(EXTRA_TAB, tab)
                .putExtra(EXTRA_SUB_TAB, subTab)
    }

    /** Tab index -> title and page. */
    private val tabs: Map<Int, Pair<Int, () -> Fragment>> = linkedMapOf(
        0 to (R.string.main_tab_fonts to { HomeFontFragment.newInstance() }),
        1 to (R.string.main_tab_sticker_design to {
            StickerDesignFragment.newInstance(getString(R.string.sticker_design_sample))
        }),
        2 to (R.string.main_tab_widgets to { WidgetLibraryPagerFragment() }),
        3 to (R.string.main_tab_wallpapers to { Mot3DListFragment.newInstance("asmr") }),
        4 to (R.string.home_tab_user to { UserMineFragment() }),
    )

    private lateinit var binding: ActivityMainBinding
    /**
     * -1 means no tab is shown yet, so the first selectTab call never takes the reselect branch
     * and finds no "tab-1" fragment to hide.
     */
    private var currentTab = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        tabs.forEach { (index, tab) -> binding.navigation.addTab(index, getString(tab.first)) }
        binding.navigation.onTabClick = { selectTab(it) }
        // A missing saved state, a saved -1 or an index not in the map all fall through to the
        // intent instead.
        val restoredTab = savedInstanceState?.getInt(STATE_TAB, -1) ?: -1
        if (restoredTab in tabs) {
            currentTab = restoredTab
            binding.navigation.select(restoredTab)
        } else {
            openFromIntent(intent)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(STATE_TAB, currentTab)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent pointing at the newest launch for any later read.
        setIntent(intent)
        openFromIntent(intent)
    }

    private fun openFromIntent(intent: Intent) {
        // An absent or unknown tab becomes 0, so for example tab 7 opens the fonts tab.
        val tab = intent.getIntExtra(EXTRA_TAB, 0).takeIf { it in tabs } ?: 0
        selectTab(tab)
        if (tab == 0) {
            // selectTab commits with commitNow, so by this line the "tab0" fragment has been added
            // or found.
            val home = supportFragmentManager.findFragmentByTag("tab0") as HomeFontFragment
            home.onLaunchHomeEntry(intent.extras)
            home.setCurrentTab(intent.getIntExtra(EXTRA_SUB_TAB, 0))
        }
    }

    private fun selectTab(tab: Int) {
        val fragments = supportFragmentManager
        // Tapping the tab already shown does not rebuild anything; it only tells the page, if that
        // page is a MainTabListener.
        if (tab == currentTab) {
            (fragments.findFragmentByTag("tab$tab") as? MainTabListener)?.onTabSelect()
            return
        }
        val transaction = fragments.beginTransaction()
        fragments.findFragmentByTag("tab$currentTab")?.let { transaction.hide(it) }
        val shown = fragments.findFragmentByTag("tab$tab")
        if (shown == null) {
            // The page factory from the tabs map runs only the first time a tab is opened, and the
            // page is stored under the tag "tab<index>".
            transaction.add(R.id.mainContent, tabs.getValue(tab).second(), "tab$tab")
        } else {
            transaction.show(shown)
        }
        // commitNow applies the change before returning, which openFromIntent relies on when it
        // looks up "tab0" right afterwards.
        transaction.commitNow()
        currentTab = tab
        // Keeps the navigation highlight in step when the change came from code rather than from a
        // tap.
        binding.navigation.select(tab)
    }
}
