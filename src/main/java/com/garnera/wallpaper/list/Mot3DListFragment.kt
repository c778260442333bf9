/*
 * Shows one category of wallpapers in a two-column grid, fed by Mot3DListViewModel through
 * LiveData. The view model's loading, error and items values drive the status page and the
 * adapter, and the status page's retry button calls back into the view model. Tapping an item
 * opens a preview screen and reports the click. Each time the page becomes visible to the user, it
 * reports a page show and loads a list-page ad.
 */
package com.garnera.wallpaper.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ads.ListPageAd
import base.BindingFragment
import com.garnera.wallpaper.model.MotWallpaperItem
import com.synovik.inputmethod.databinding.FragmentMot3dListBinding
import helper.PreviewNavigator
import mot.wallpaper.repository.TrackHelper
import listener.OnItemClickListener
import navigation.ActivityLauncher
import intentutil.IntentExtras

class Mot3DListFragment : BindingFragment<FragmentMot3dListBinding>() {

    companion object {
        private const val TAG = "Mot3DListFragment"
        /**
         * The category name travels in the arguments bundle and is read back in initObservers.
         */
        fun newInstance(categoryName: String): Mot3DListFragment {
            val bundle = Bundle()
            IntentExtras.putCategoryName(bundle, categoryName)
            val fragment = Mot3DListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private var categoryName = ""

    private var listAdapter: Mot3DListAdapter? = null
    private val viewModel by viewModels<Mot3DListViewModel>()

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentMot3dListBinding {
        return FragmentMot3dListBinding.inflate(inflater, container, false)
    }

    override fun initObservers() {
        super.initObservers()
        arguments?.let { categoryName = IntentExtras.readCategoryName(it, "") }
        viewModel.loading.observe(viewLifecycleOwner) {
            binding.statusPage.setLoadingVisible(it)
        }
        viewModel.error.observe(viewLifecycleOwner) {
            binding.statusPage.setErrorVisible(it)
        }
        viewModel.items.observe(viewLifecycleOwner) {
            // The ?. call skips the update while initViews has not yet created listAdapter.
            listAdapter?.setData(it)
        }
        binding.statusPage.setRetryListener {
            viewModel.retry()
        }
    }

    override fun initViews() {
        super.initViews()
        val ctx = requireActivity()
        listAdapter = Mot3DListAdapter(ctx).apply {
            onItemClickListener = object : OnItemClickListener<MotWallpaperItem> {
                override fun onItemClick(item: MotWallpaperItem) {
                    // An empty category falls back to "asmr", which gives the source tag
                    // "wp_page_asmr"; a category of "cute" gives "wp_page_cute".
                    val category = categoryName.ifEmpty { "asmr" }
                    val sourceFrom = "wp_page_$category"
                    val intent = PreviewNavigator.createPreviewIntent(requireActivity(), item, sourceFrom)
                    ActivityLauncher.start(this@Mot3DListFragment, intent)
                    TrackHelper.reportItemClick(item, category)
                }
            }
        }
        binding.recyclerView.apply {
            // Two columns, scrolling vertically.
            layoutManager = GridLayoutManager(ctx, 2, RecyclerView.VERTICAL, false)
            setHasFixedSize(true)
            adapter = listAdapter
        }
    }

    override fun onUserVisibleChanged(isVisibleToUser: Boolean) {
        super.onUserVisibleChanged(isVisibleToUser)
        if (isVisibleToUser) {
            // Unlike the click path, this reports the raw categoryName, even when it is empty.
            TrackHelper.reportPageShow(categoryName)
            val activity = requireActivity()
            ListPageAd.load(activity)
        }
    }
}
