/*
 * Builds the four lists of the 'me' page: keyboards, wallpapers, cool fonts and text art. Each is
 * a fragment that turns its data into MineRow objects and shows them through one shared row
 * adapter. MinePagerAdapter picks the fragment by position. showRows puts in a fresh adapter on
 * every call, so rows are never updated in place. The font and text-art pages redraw when their
 * view models' LiveData changes, the keyboard page reads installed themes once, and the wallpaper
 * page loads unlocked wallpapers in a coroutine.
 */
package com.bralerix.app.main.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import base.BindingFragment
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.main.mine.talletor.HeaderItem
import com.bralerix.app.main.mine.talletor.KaomojiPackItem
import com.bralerix.app.main.mine.talletor.KaomojiSingleItem
import com.bralerix.app.main.mine.talletor.MineTalleTorViewModel
import com.bralerix.app.main.mine.zallerio.MineZalleRioItem
import com.bralerix.app.main.mine.zallerio.MineZalleRioListener
import com.bralerix.app.main.mine.zallerio.MineZalleRioViewModel
import com.quaberia.diy.talletor.model.create.TalleTorFeedItem
import com.synovik.inputmethod.databinding.FragmentMineFontBinding
import com.synovik.inputmethod.databinding.FragmentMineKeyboardBinding
import com.synovik.inputmethod.databinding.FragmentMineWallpaperBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import diy.DiyCoolFontNavigator
import kotlinx.coroutines.launch
import mot.wallpaper.repository.Mot3DRepository
import theme.ThemeManager

/** A row of a 'me' list: its text, what a tap does and, when it can be deleted, the delete. */
class MineRow(val text: String, val onClick: (() -> Unit)? = null, val onDelete: (() -> Unit)? = null)

/**
 * Binds one MineRow to an item_mine_row view: the title, a tap handler, and a delete button that
 * is shown only when the row has a delete action.
 */
private class MineRowAdapter(private val rows: List<MineRow>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_mine_row, parent, false)
    ) {}

    override fun getItemCount() = rows.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = rows[position]
        holder.itemView.findViewById<TextView>(R.id.tv_mine_title).text = row.text
        // The listeners are set on every bind, so a recycled view never keeps a previous row's
        // action; a row without onClick does nothing when tapped.
        holder.itemView.setOnClickListener { row.onClick?.invoke() }
        holder.itemView.findViewById<View>(R.id.btn_mine_delete).apply {
            visibility = if (row.onDelete == null) View.GONE else View.VISIBLE
            setOnClickListener { row.onDelete?.invoke() }
        }
    }
}

private fun RecyclerView.showRows(rows: List<MineRow>) {
    // Reuses an existing layout manager and creates a vertical one only the first time.
    layoutManager = layoutManager ?: LinearLayoutManager(context)
    adapter = MineRowAdapter(rows)
}

/** The pages of the 'me' page, with their tab titles. */
class MinePagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    companion object {
        @JvmField
        val TITLES = intArrayOf(R.string.mine_tab_keyboards, R.string.mine_tab_wallpapers, R.string.mine_tab_fonts, R.string.mine_tab_text_art)
    }

    override fun getItemCount() = TITLES.size

    /**
     * Positions follow TITLES: 0 keyboards, 1 wallpapers, 2 fonts, and 3 or any later position
     * text art.
     */
    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> MineKeyboardFragment()
        1 -> MineWallpaperFragment()
        2 -> MineZalleRioFragment()
        else -> MineTalleTorFragment()
    }
}

/** My keyboards: the theme packs downloaded. */
class MineKeyboardFragment : BindingFragment<FragmentMineKeyboardBinding>() {
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentMineKeyboardBinding.inflate(inflater, container, false)

    override fun initViews() {
        // Read once when the views are set up; these rows have neither a tap nor a delete action.
        binding.rvKeyboardList.showRows(ThemeManager.getInstance().installedThemes.map { MineRow(it.name) })
    }
}

/** My wallpapers: the 3D wallpapers unlocked. */
class MineWallpaperFragment : BindingFragment<FragmentMineWallpaperBinding>() {
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentMineWallpaperBinding.inflate(inflater, container, false)

    override fun initViews() {
        viewLifecycleOwner.lifecycleScope.launch {
            val unlocked = Mot3DRepository.getUnlockWallpapers(requireContext())
            // The status page is shown only for an empty result, over an empty list.
            binding.statusPage.visibility = if (unlocked.isEmpty()) View.VISIBLE else View.GONE
            binding.recyclerView.showRows(unlocked.map { MineRow(it.title) })
        }
    }
}

/** My cool fonts: a new DIY font, the DIY ones (a tap changes one) and the added ones. */
class MineZalleRioFragment : BindingFragment<FragmentMineFontBinding>(), MineZalleRioListener {
    private val viewModel: MineZalleRioViewModel by viewModels()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentMineFontBinding.inflate(inflater, container, false)

    override fun initObservers() {
        // A change to either LiveData rebuilds the whole list from both current values, so the two
        // may arrive in any order.
        viewModel.diyCoolFonts.observe(viewLifecycleOwner) { showFonts() }
        viewModel.zalleRioAdded.observe(viewLifecycleOwner) { showFonts() }
    }

    override fun onUserVisibleChanged(isVisibleToUser: Boolean) {
        // Each time the page becomes visible, both lists are reloaded from the view model.
        if (isVisibleToUser) {
            viewModel.refreshDiyCoolFonts()
            viewModel.refreshCoolFonts()
        }
    }

    private fun showFonts() {
        // DIY fonts come first, then the added ones, and a missing value counts as empty. An item
        // of type NEW_FONT becomes the add row with no delete; every other item becomes a row that
        // opens it and deletes it.
        val items = viewModel.diyCoolFonts.value.orEmpty() + viewModel.zalleRioAdded.value.orEmpty()
        binding.rvFontList.showRows(items.map { item ->
            if (item.type == MineZalleRioItem.NEW_FONT) MineRow(getString(R.string.zallerio_add), ::onAddClick)
            else MineRow(item.preview, { onItemClick(item) }, { onDeleteClick(item) })
        })
    }

    override fun onItemClick(item: MineZalleRioItem) {
        // Only items with a DIY resource open the editor, under that resource's key; a tap on any
        // other item does nothing.
        item.diyResource?.let { openDiy(it.key) }
    }

    override fun onAddClick() = openDiy("")

    override fun onDeleteClick(item: MineZalleRioItem) {
        // After a delete, both lists are reloaded so the shown rows match the stored ones.
        viewModel.deleteItem(item)
        viewModel.refreshDiyCoolFonts()
        viewModel.refreshCoolFonts()
    }

    private fun openDiy(key: String) {
        startActivity(DiyCoolFontNavigator.buildIntent(requireContext(), DiyCoolFontNavigator.buildExtras(key)))
    }
}

/** My text art: the DIY ones and the downloaded ones; the edit button turns deleting on and off. */
class MineTalleTorFragment : Fragment(R.layout.fragment_mine_text_art) {
    private val viewModel: MineTalleTorViewModel by viewModels()
    /**
     * Kept in the fragment rather than the view model, and flipped by each tap on the edit button.
     */
    private var editing = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(R.id.rv_mine_text_art)
        view.findViewById<View>(R.id.btn_mine_edit).setOnClickListener {
            editing = !editing
            if (editing) viewModel.startEdit() else viewModel.finishEdit()
        }
        viewModel.talleTorList.observe(viewLifecycleOwner) { groups ->
            list.showRows(groups.flatMap { it.second }.map(::row))
        }
        // Asks for the list in the current edit mode.
        viewModel.loadTalleTorList(editing)
    }

    private fun row(item: Item): MineRow {
        // Only items whose edit flag is set get the delete action; headers and unknown types never
        // do. A kaomoji pack without a preview shows its profile key instead.
        val delete = { viewModel.deleteItem(item) }
        return when (item) {
            is HeaderItem -> MineRow(item.title)
            is TalleTorFeedItem -> MineRow(item.content, onDelete = delete.takeIf { item.edit })
            is KaomojiSingleItem -> MineRow(item.profile.name, onDelete = delete.takeIf { item.edit })
            is KaomojiPackItem -> MineRow(item.preview ?: item.profile.key, onDelete = delete.takeIf { item.edit })
            else -> MineRow(item.toString())
        }
    }
}
