/*
 * Builds in code a vertical column holding the avatar image and a save label. Both view models are
 * scoped to the activity, so the fragment shares state with its host. The image follows
 * CallaTixPreviewViewModel.avatar. Tapping save only raises the download event of
 * CallaTixAvatarViewModel, and whoever observes that event does the saving.
 */
package com.quaberia.diy.ins.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.bumptech.glide.Glide
import com.quaberia.diy.ins.viewmodel.CallaTixAvatarViewModel
import com.quaberia.diy.ins.viewmodel.CallaTixPreviewViewModel
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/** The profile as others would see it, with the chosen avatar and a button to save the avatar. */
class CallaTixPreviewFragment : Fragment() {

    private val previewModel by activityViewModels<CallaTixPreviewViewModel>()
    private val avatarModel by activityViewModels<CallaTixAvatarViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val avatar = ImageView(requireContext()).apply { id = R.id.iv_preview_avatar }
        val save = TextView(requireContext()).apply {
            id = R.id.tv_preview_save
            setText(R.string.calla_tix_save)
            setOnClickListener { avatarModel.onDownloadClick() }
        }
        // Observing with viewLifecycleOwner ends the observer when this view is destroyed, so
        // observers do not pile up when the view is recreated.
        previewModel.avatar.observe(viewLifecycleOwner) {
            Glide.with(avatar).load(it.url).placeholder(R.drawable.placeholder_avatar).into(avatar)
        }
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            addView(avatar, LinearLayout.LayoutParams(240, 240))
            addView(save)
        }
    }
}
