/*
 * Shows a single keyboard theme's thumbnail. The view is a bare ImageView; once it exists, the
 * theme for the argument key is fetched from KeyboardApi and its thumb is loaded with Glide.
 */
package com.bralerix.app.main.keyboard.slide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import kotlinx.coroutines.launch

/** One page of the slide screen: the preview of the keyboard theme `key`, asked of the server. */
class KeyboardSlideFragment : Fragment() {

    companion object {
        fun newInstance(key: String?): Fragment =
            KeyboardSlideFragment().apply { arguments = bundleOf("key" to key) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ImageView(inflater.context).apply { scaleType = ImageView.ScaleType.FIT_CENTER }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The view lifecycle scope cancels the request when the view is destroyed, so Glide is
        // never handed a dead view.
        viewLifecycleOwner.lifecycleScope.launch {
            // A thrown request and a null data both end the coroutine and leave the image empty.
            val item = try {
                KeyboardApi.service.getKeyboard(arguments?.getString("key")).data
            } catch (e: Exception) {
                null
            } ?: return@launch
            view.contentDescription = item.name
            Glide.with(view).load(item.thumb).into(view as ImageView)
        }
    }
}
