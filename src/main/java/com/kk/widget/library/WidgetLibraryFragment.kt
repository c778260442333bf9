/*
 * Lists one size's saved widget designs as plain CheckedTextView rows, styled with each design's
 * title, font and color. The rows are loaded from WidgetManager's library by size ordinal when the
 * view is created. They reload whenever the library change flow emits that ordinal. A host drives
 * edit mode by attaching an EditManager, calling toEditStatus and later confirmEdit. Outside edit
 * mode, a tap asks WidgetManager to pin the design and reports an analytics event.
 */
package com.kk.widget.library

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.Analytics
import com.bralerix.app.main.mine.download.EditManager
import com.kk.widget.manager.FontLoader
import com.kk.widget.manager.WidgetManager
import com.kk.widget.model.Widget
import com.kk.widget.model.WidgetSize
import kotlinx.coroutines.launch

/**
 * One size page of the widget library: the saved designs of that size. A tap adds the design to
 * the home screen; in edit mode a tap picks it, and confirmEdit deletes the picked ones.
 */
class WidgetLibraryFragment : Fragment() {
    companion object {
        /**
         * size is stored as the WidgetSize ordinal that the size property reads back. source is
         * appended to the pin analytics event name.
         */
        fun newInstance(size: Int, source: String, appWidgetId: Int) = WidgetLibraryFragment().apply {
            arguments = Bundle().apply {
                putInt("size", size)
                putString("source", source)
                putInt("appWidgetId", appWidgetId)
            }
        }
    }

    /**
     * This is recomputed from the arguments on each access. An ordinal outside WidgetSize's range
     * throws.
     */
    private val size get() = WidgetSize.values()[requireArguments().getInt("size")]
    private var editManager: EditManager? = null
    private var editing = false
    /**
     * Local copy of this size's designs that the adapter indexes by position. It changes only in
     * refresh, which notifies the adapter right after.
     */
    private val widgets = mutableListOf<Widget>()
    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            CheckedTextView(parent.context).apply {
                // Padding is in raw pixels, not dp.
                setPadding(32, 32, 32, 32)
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val widget = widgets[position]
            (holder.itemView as CheckedTextView).apply {
                text = widget.title
                typeface = FontLoader.getTypeface(widget.font)
                // A null or unparsable color string makes parseColor throw. runCatching then
                // leaves whatever text color the view already had.
                runCatching { setTextColor(Color.parseColor(widget.textColor)) }
                // Outside edit mode, the check mark is removed (0). In edit mode, the off box is
                // set first and swapped for the on box when EditManager reports the design
                // selected.
                setCheckMarkDrawable(if (editing) android.R.drawable.checkbox_off_background else 0)
                isChecked = editing && editManager?.isSelected(widget) == true
                if (isChecked) setCheckMarkDrawable(android.R.drawable.checkbox_on_background)
                setOnClickListener { onWidgetClick(widget) }
            }
        }

        override fun getItemCount() = widgets.size
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@WidgetLibraryFragment.adapter
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        refresh()
        viewLifecycleOwner.lifecycleScope.launch {
            // The flow emits the ordinal of the size whose library changed, and pages of other
            // sizes ignore it. Collection runs in the view's lifecycle scope, so it ends when the
            // view is destroyed.
            WidgetManager.getLibraryChangesFlow().collect { if (it == size.ordinal) refresh() }
        }
    }

    private fun refresh() {
        widgets.clear()
        // The library is indexed by ordinal and may give null for this size, which becomes an
        // empty list.
        widgets.addAll(WidgetManager.getWidgetLibrary()[size.ordinal].orEmpty())
        adapter.notifyDataSetChanged()
    }

    private fun onWidgetClick(widget: Widget) {
        val manager = editManager
        // A tap toggles selection only when edit mode is on and a manager is attached. Otherwise
        // it pins, even in edit mode if no manager is attached.
        if (editing && manager != null) {
            manager.toggle(widget)
            adapter.notifyDataSetChanged()
        } else {
            WidgetManager.requestPinWidget(requireContext(), size, widget)
            Analytics.report("widget_library_pin_" + requireArguments().getString("source"))
        }
    }

    fun attachEditManager(manager: EditManager) {
        editManager = manager
    }

    fun toEditStatus() {
        editing = true
        // Without a view there is nothing to redraw, and the next bind reads editing anyway.
        if (view != null) adapter.notifyDataSetChanged()
    }

    fun confirmEdit() {
        editing = false
        // A copy of the current rows is given to takeSelected. Each returned item is cast to
        // Widget and removed from this size's library.
        editManager?.takeSelected(widgets.toList())?.forEach {
            WidgetManager.removeWidgetFromLibrary(it as Widget, size)
        }
        // Refresh redraws the rows without check marks, because editing is now false.
        if (view != null) refresh()
    }

    /**
     * For example, MEDIUM gives widget_medium.
     */
    fun getReportCategory(): String = "widget_" + size.name.lowercase()
}
