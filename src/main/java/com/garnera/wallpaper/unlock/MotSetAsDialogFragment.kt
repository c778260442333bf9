/*
 * Shows a bottom sheet that installs the app's live wallpaper service once the shared detail view
 * model has saved the selected item. Either button shows the loading bar and calls saveWallpaper,
 * and the saveResult event drives the rest of the flow. A failed save shows an error. A successful
 * save checks whether this app's service is already the active live wallpaper. If it is, a
 * broadcast signals it and the sheet completes at once; if not, the system live-wallpaper chooser
 * is launched and its result code chooses between success and failure.
 */
package com.garnera.wallpaper.unlock

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.service.wallpaper.WallpaperService
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import base.BindingBottomSheetDialogFragment
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.garnera.wallpaper.service.Mot3DWallpaperService
import com.bralerix.app.track.TrackSpec
import com.bralerix.widget.setInvisible
import com.bralerix.widget.setVisible
import com.synovik.inputmethod.databinding.FragmentMot3dInstallDialogBinding
import com.wallo.util.EventObserver
import util.WallpaperUtils
import mot.wallpaper.repository.TrackHelper
import ads.AdSlot
import track.TrackSpecBundles
import kotlin.reflect.KClass

class MotSetAsDialogFragment : BindingBottomSheetDialogFragment<FragmentMot3dInstallDialogBinding>(),
        View.OnClickListener {

    /**
     * activityViewModels returns the instance the host activity holds, which is where attach
     * stored the item that saveWallpaper reads.
     */
    private val viewModel : MotDetailViewModel by activityViewModels()

    private var trackSpec: TrackSpec? = null

    companion object {
        private const val TAG = "Mot3DInstallDialog"

        @JvmStatic
        fun newInstance(spec: TrackSpec) = create(spec)

        /**
         * The track spec goes into the arguments bundle so that it survives recreation; initViews
         * reads it back.
         */
        fun create(trackSpec: TrackSpec) = MotSetAsDialogFragment().apply {
            val args = Bundle()
            TrackSpecBundles.putTrackSpec(args, trackSpec)
            arguments = args
        }
    }

    private fun apply() {
        // Returns without action if the fragment has no activity, because both paths below need
        // one.
        val activity = activity ?: return
        val realContext: Context = activity
        val clazz = Mot3DWallpaperService::class
        var isCurrentWallpaper = false
        // Any failure while reading the current wallpaper is only logged and counts as not
        // current, so the chooser is launched.
        try {
            val wallpaperInfo = WallpaperUtils.getWallpaperInfo(realContext)
            if (wallpaperInfo != null) {
                val packageName = wallpaperInfo.packageName
                // Both the package and the service class name must match. A different service in
                // this package, or the same class name in another package, still goes to the
                // chooser.
                if (TextUtils.equals(packageName, realContext.packageName) && TextUtils.equals(wallpaperInfo.serviceName, clazz.qualifiedName)) {
                    isCurrentWallpaper = true
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        if (isCurrentWallpaper) {
            // No chooser is shown here. A broadcast that only receivers holding the given
            // permission get signals the running service, and the set counts as successful.
            realContext.sendBroadcast(Intent("action.com.motphys.wallpaper.changed"), "com.motphys.wallpaper.notify.permission")
            onSetComplete()
        } else {
            launchWallpaperApply(Mot3DWallpaperService::class)
        }
    }

    /**
     * The launcher is registered as a property initializer because the Activity Result API
     * requires registration before the fragment starts. Any result other than RESULT_OK, including
     * the user backing out, counts as failure.
     */
    private val launcher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            onSetComplete()
        } else {
            onSetFailed()
        }
    }

    private fun <T : WallpaperService> launchWallpaperApply(serviceClazz: KClass<T>) {
        val context = requireContext()
        // The application context gives the component this app's package name, so the chooser
        // previews this app's service.
        val wallpaperComponent = ComponentName(context.applicationContext, serviceClazz.java)
        val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, wallpaperComponent)
        launcher.launch(intent)
    }

    private fun onSetComplete() {
        viewModel.setApplyResult()
        // dismissAllowingStateLoss still dismisses after the host has saved its state, where a
        // plain dismiss would throw.
        dismissAllowingStateLoss()
        Toast.makeText(requireContext().applicationContext, R.string.wallpaper_set_success_msg, Toast.LENGTH_SHORT).show()
    }

    private fun onSetFailed() {
        // Only the loading state is cleared and the sheet stays open, so the user can tap again.
        showOrHideLoading(false)
        Toast.makeText(requireContext().applicationContext, R.string.wallpaper_set_error_msg, Toast.LENGTH_SHORT).show()
    }

    private fun setupDialog(view: View) {
        try {
            val parentView = view.parent as View
            // The parent is the sheet container. A background of 0 makes it fully transparent, and
            // a peek height equal to the screen height shows the sheet fully expanded.
            parentView.setBackgroundColor(0)
            val behavior = BottomSheetBehavior.from(parentView)
            val peekHeight = Resources.getSystem().displayMetrics.heightPixels
            behavior.peekHeight = peekHeight
        } catch (e: Exception) {}
    }

    private fun showOrHideLoading(isShow: Boolean) {
        realBinding?.let { binding ->
            if (isShow) {
                binding.setAsWallpaperTV.setInvisible()
                binding.setAsLockscreenTV.setInvisible()
            } else {
                binding.setAsWallpaperTV.setVisible()
                binding.setAsLockscreenTV.setVisible()
            }
            binding.loadingBar.visibility = if (isShow) View.VISIBLE else View.GONE
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentMot3dInstallDialogBinding {
        return FragmentMot3dInstallDialogBinding.inflate(inflater, container, false)
    }

    override fun initObservers() {
        super.initObservers()

        AdSlot.loadAd(binding.adContainer, requireActivity())
        // Observing with viewLifecycleOwner removes this observer along with the view.
        viewModel.saveResult.observe(viewLifecycleOwner, EventObserver { res ->
            if (res) {
                apply()
            } else {
                onSetFailed()
            }
        })

        binding.setAsWallpaperTV.setOnClickListener(this)
        binding.setAsLockscreenTV.setOnClickListener(this)
    }

    override fun initViews() {
        super.initViews()
        // Without arguments, trackSpec stays null and is passed as null to the tracking calls.
        arguments?.let {
            this.trackSpec = TrackSpecBundles.getTrackSpec(it)
        }
        TrackHelper.trackShow(trackSpec)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Both buttons take the same save-and-apply path; nothing here treats the lock screen
            // button differently.
            R.id.setAsWallpaperTV, R.id.setAsLockscreenTV -> {
                showOrHideLoading(true)
                viewModel.saveWallpaper(requireContext().applicationContext)
                TrackHelper.trackClick(trackSpec)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Posted so that it runs after the view has a parent. The isAdded check skips the setup if
        // the fragment was removed before the post ran.
        view.post {
            if (!isAdded) {
                return@post
            }
            setupDialog(view)
        }
    }
}
