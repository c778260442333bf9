/*
 * Hosts three widget-library pages (small, medium, large) in a ViewPager with tabs. initViews
 * reads the widget id and source from the hosting activity's intent before the pager is built.
 * Edit-mode calls (attachEditManager, toEditStatus, confirmEdit) are forwarded to every page in
 * the shared fragments list, and getReportCategory asks only the page currently shown.
 */
package com.bralerix.app.widget.library

import android.appwidget.AppWidgetManager
import android.view.LayoutInflater
import android.view.ViewGroup
import com.google.android.material.tabs.TabLayoutMediator
import com.kk.widget.library.WidgetLibraryFragment
import com.kk.widget.model.WidgetSize
import com.bralerix.app.common.SimpleFragmentPageAdapter
import com.bralerix.app.main.mine.download.EditManager
import com.bralerix.app.main.mine.download.EditableBindingFragment
import com.synovik.inputmethod.databinding.WidgetLibraryPagerFragmentBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import analytics.Analytics

class WidgetLibraryPagerFragment : EditableBindingFragment<WidgetLibraryPagerFragmentBinding>() {

    /**
     * Stays 0 if the activity has no intent, and becomes AppWidgetManager.INVALID_APPWIDGET_ID
     * when the intent lacks the extra.
     */
    private var appWidgetId: Int = 0
    private var source = "widget_library"
    /**
     * The index in this list is the tab position, which both the adapter and getReportCategory
     * rely on.
     */
    private val fragments: ArrayList<WidgetLibraryFragment> = arrayListOf()
    private var firstInit = true

    private fun addFragments(): ArrayList<String> {
        val titles = ArrayList<String>()
        // Small, medium and large must stay in the same order as the titles below, or tabs get the
        // wrong label. Calling this twice would append a second set. Pages the pager restored after
        // a recreation (tagged "f" and their position) are taken over rather than made again.
        fragments.add(restored(0) ?: WidgetLibraryFragment.newInstance(WidgetSize.SMALL.ordinal, source, appWidgetId))
        fragments.add(restored(1) ?: WidgetLibraryFragment.newInstance(WidgetSize.MEDIUM.ordinal, source, appWidgetId))
        fragments.add(restored(2) ?: WidgetLibraryFragment.newInstance(WidgetSize.LARGE.ordinal, source, appWidgetId))
        titles.add(getString(R.string.widget_small) + " 2*2")
        titles.add(getString(R.string.widget_medium) + " 4*2")
        titles.add(getString(R.string.widget_large) + " 4*4")
        return titles
    }

    /**
     * Returns null when no page carries that tag or it is of another type, so addFragments falls
     * back to newInstance.
     */
    private fun restored(position: Int) =
        childFragmentManager.findFragmentByTag("f$position") as? WidgetLibraryFragment

    private fun setViewPager() {
        val titles: List<String> = addFragments()
        // The adapter is given the same list object, so it sees the pages just added.
        val adapter = SimpleFragmentPageAdapter(this, titles, fragments)
        binding.viewPager.adapter = adapter
        // attach runs after the adapter is set, because the mediator builds one tab per adapter
        // item and uses the adapter's title for each position.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.setCustomView(R.layout.tab_widget_page_detail)
            tab.setText(adapter.getTitle(position))
        }.attach()
        firstInit = false
        // A manager attached before the pager existed reached an empty list, so it is handed to
        // the new pages here.
        editManager?.let {
            fragments.forEach { f -> f.attachEditManager(it) }
        }
    }

    override fun attachEditManager(manager: EditManager) {
        super.attachEditManager(manager)
        fragments.forEach { it.attachEditManager(manager) }
    }

    override fun confirmEdit() {
        fragments.forEach { it.confirmEdit() }
    }

    override fun initObservers() {
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = WidgetLibraryPagerFragmentBinding.inflate(inflater, container, false)

    override fun initViews() {
        val intent = requireActivity().intent
        // appWidgetId and source must be set before setViewPager, since new pages receive them
        // through newInstance.
        appWidgetId = intent?.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID) ?: 0
        source = intent?.getStringExtra("source") ?: "widget_library"
        setViewPager()
    }

    fun getReportCategory(): String? {
        // Before the fragment is added, the binding and pages may not exist, so this returns null.
        if (!this.isAdded) return null
        // getOrNull yields null if the current item has no page in the list yet.
        val fragment = fragments.getOrNull(binding.viewPager.currentItem)
        return fragment?.getReportCategory()
    }

    override fun onDestroy() {
        super.onDestroy()
        Analytics.report("small")
    }

    override fun toEditStatus() {
        fragments.forEach { it.toEditStatus() }
    }

}
