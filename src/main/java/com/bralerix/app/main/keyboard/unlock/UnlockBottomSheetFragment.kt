/*
 * Builds the unlock sheet in code from the host it is given: a title, a watch-video button, a
 * subscribe button, a hidden apply button and a slot for an embedded ad. A reward from the host's
 * unlock ad records the unlock for the spec's key and then tells the host. When the host reports
 * its resource ready through the resource listener, the sheet switches to its apply state. setHost
 * and setTrackSpec must be called before the sheet is shown, because the view reads both when it
 * is built.
 */
package com.bralerix.app.main.keyboard.unlock

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import adlistener.AdListener
import com.bralerix.app.ad.AdLoader
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.subscribe.SubscribeActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import repository.ThemePackRepository

/**
 * Unlocks a resource of its host: by a rewarded video (the unlock is kept) or by subscribing.
 * Once the host has unlocked it, the sheet offers to apply it.
 */
class UnlockBottomSheetFragment : BottomSheetDialogFragment() {
    companion object {
        fun create(type: Int) = UnlockBottomSheetFragment().apply {
            arguments = Bundle().apply { putInt("extra_type", type) }
        }

        fun show(fragment: UnlockBottomSheetFragment, manager: FragmentManager) {
            fragment.show(manager, "unlock")
        }
    }

    private var trackSpec = TrackSpec()
    private var host: UnlockHost? = null

    private val rewardListener = object : AdListener {
        override fun onUserRewarded(placementId: String) {
            // The unlock is recorded under trackSpec.key before the host is told, so it is stored
            // whether or not a host is still attached.
            ThemePackRepository.addUnlock(trackSpec.key)
            host?.unlockResource()
        }
    }

    fun setTrackSpec(spec: TrackSpec) = apply { trackSpec = spec }

    fun setHost(host: UnlockHost) = apply { this.host = host }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val args = requireArguments()
        val title = TextView(context).apply { text = args.getString("extra_unlock_title") }
        val watch = Button(context).apply { setText(R.string.unlock_watch_video) }
        val subscribe = Button(context).apply { setText(R.string.unlock_subscribe) }
        val apply = Button(context).apply {
            text = args.getString("extra_apply_btn_title")
            visibility = View.GONE
        }
        val adContainer = FrameLayout(context)
        // Without a host, only the title is shown and no listener is registered.
        val host = host ?: return title
        (host.unlockAd as? AdLoader)?.addAdListener(rewardListener)
        watch.setOnClickListener {
            // showAd returning false means no video could be shown, so the user gets a toast
            // instead.
            if (!host.unlockAd.showAd(requireActivity())) {
                Toast.makeText(context, R.string.unlock_no_video, Toast.LENGTH_SHORT).show()
            }
        }
        subscribe.setOnClickListener {
            startActivity(SubscribeActivity.createIntent(context, trackSpec, 2))
        }
        // Once the host reports the resource ready, watch and subscribe are hidden and apply is
        // shown in their place.
        host.setResourceListener {
            title.text = args.getString("extra_apply_title")
            watch.visibility = View.GONE
            subscribe.visibility = View.GONE
            apply.visibility = View.VISIBLE
        }
        apply.setOnClickListener {
            dismiss()
            host.applyResource()
        }
        // The video is preloaded as soon as the sheet is built, so a later tap on watch can show
        // it.
        host.unlockAd.preload(requireActivity())
        host.embeddedAd.load(adContainer, requireActivity())
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(32, 32, 32, 32)
            listOf(title, watch, subscribe, apply, adContainer).forEach { addView(it) }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        (host?.unlockAd as? AdLoader)?.removeAdListener(rewardListener)
        host?.setResourceListener(null)
    }
}
