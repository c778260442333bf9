/*
 * Shows the detail page for one sound and copies a view model's live data onto a data-bound
 * layout. Callers build the launch intent through the companion object, which packs the sound and
 * a VIP flag as extras, and the view model factory receives that same intent. onCreate registers
 * the observers and then sets the initial view state, while onResume and onPause start and stop
 * the view model. Taps are forwarded to view model actions, and the soundStatus observer decides
 * which action button or group is visible.
 */
package com.bralerix.sound.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import base.BindingActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.kika.kikaguide.moduleBussiness.sound.model.Sound
import com.bralerix.app.ui.subscribe.SubscribeActivity
import com.bralerix.application.AppContextHolder
import com.bralerix.sound.ui.viewmodel.SoundContentViewModel
import com.bralerix.sound.ui.viewmodel.SoundContentViewModelFactory
import com.bralerix.sound.ui.viewmodel.SoundStatus
import com.synovik.inputmethod.databinding.ActivitySoundContentBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import share.ShareHelper
import util.system.LoginChecker

class SoundContentActivity : BindingActivity<ActivitySoundContentBinding>(),
    View.OnClickListener {

    /**
     * viewModels creates the model lazily on first access, which happens in bindObserves. The
     * factory gets the launching intent, so this page expects the extras written by createIntent.
     */
    private val viewModel by viewModels<SoundContentViewModel> {
        SoundContentViewModelFactory(intent)
    }

    companion object {
        @JvmStatic
        fun newIntent(context: Context, sound: Sound, isVipSound: Boolean): Intent {
            // @JvmStatic lets Java callers use this builder without going through Companion. It
            // simply delegates to createIntent.
            return createIntent(context, sound, isVipSound)
        }

        fun createIntent(context: Context, sound: Sound, isVipSound: Boolean): Intent {
            val intent = Intent(context, SoundContentActivity::class.java)
            // putExtra only accepts a Sound here if it is Parcelable or Serializable. The two
            // string keys are the only link between this builder and whatever reads the intent.
            intent.putExtra("key_sound", sound)
            intent.putExtra("key_for_vip", isVipSound)
            return intent
        }
    }

    private fun bindObserves() {
        viewModel.dataError.observe(this) { error ->
            if (error) {
                // The toast uses the application context, so it is not tied to this activity. It
                // is shown only when the value is true.
                Toast.makeText(
                    AppContextHolder.getInstance().getContext(),
                    R.string.connection_error_network, Toast.LENGTH_SHORT
                ).show()
            }
        }
        viewModel.gemsCount.observe(this) {
            // The counter becomes visible on the first count and stays visible until hideGemsCount
            // emits true.
            if (!binding.isGemsVisible) {
                binding.isGemsVisible = true
            }
            binding.tvGemsCount.text = it.toString()
        }
        viewModel.hideGemsCount.observe(this) {
            if (it) binding.isGemsVisible = false
        }
        viewModel.soundIconDrawable.observe(this) {
            binding.ivSoundIcon.setImageDrawable(it)
        }
        viewModel.soundIconUrl.observe(this) {
            // This observer and the soundIconDrawable observer both write to the same image view,
            // so whichever emits last decides the icon. The placeholder colour shows while the
            // image loads and again if loading fails.
            Glide.with(this)
                .load(it)
                .placeholder(R.color.item_default_background)
                .error(R.color.item_default_background)
                .apply(RequestOptions().centerCrop())
                .into(binding.ivSoundIcon)
        }
        viewModel.downloadingProgress.observe(this) {
            // Values outside 0..100 are ignored. For example, 42 sets the bar to 42 and the label
            // to "42%".
            if (it in 0..100) {
                binding.downloadProgress = it
                binding.downloadPercent = "$it%"
            }
            if (it == 100) {
                // Nothing here hides the completion icon again, so once progress reaches 100 the
                // icon stays visible.
                binding.ivDownloadComplete.visibility = View.VISIBLE
            }
        }
        viewModel.gemsNotEnough.observe(this) {
            if (it) Toast.makeText(
                AppContextHolder.getInstance().getContext(),
                R.string.gems_not_enough,
                Toast.LENGTH_SHORT
            ).show()
        }
        viewModel.costGems.observe(this) {
            // A null cost leaves the previous purchase text unchanged.
            it?.toString()?.let { cost -> binding.tvGemsPurchase.text = cost }
        }
        viewModel.isSoundPlayEnabled.observe(this) {
            // Only true is acted on, so nothing here hides the play button again.
            if (it) binding.ivSoundPlay.visibility = View.VISIBLE
        }
        viewModel.soundStatus.observe(this) {
            // Each branch sets all five elements so that only one action element is visible. Any
            // new status needs a branch that also hides the other four.
            when (it) {
                SoundStatus.PURCHASE -> {
                    binding.isPurchaseGroupVisible = true
                    binding.tvSoundApply.visibility = View.GONE
                    binding.tvSoundDownload.visibility = View.GONE
                    binding.tvSoundApplied.visibility = View.GONE
                    binding.isProgressGroupVisible = false
                }
                SoundStatus.APPLY -> {
                    binding.tvSoundApply.visibility = View.VISIBLE
                    binding.tvSoundApplied.visibility = View.GONE
                    binding.tvSoundDownload.visibility = View.GONE
                    binding.isPurchaseGroupVisible = false
                    binding.isProgressGroupVisible = false
                }
                SoundStatus.DOWNLOAD -> {
                    binding.tvSoundDownload.visibility = View.VISIBLE
                    binding.tvSoundApply.visibility = View.GONE
                    binding.tvSoundApplied.visibility = View.GONE
                    binding.isPurchaseGroupVisible = false
                    binding.isProgressGroupVisible = false
                }
                SoundStatus.DOWNLOADING -> {
                    binding.isProgressGroupVisible = true
                    binding.tvSoundApply.visibility = View.GONE
                    binding.tvSoundDownload.visibility = View.GONE
                    binding.tvSoundApplied.visibility = View.GONE
                    binding.isPurchaseGroupVisible = false
                }
                SoundStatus.APPLIED -> {
                    binding.tvSoundApplied.visibility = View.VISIBLE
                    binding.tvSoundApply.visibility = View.GONE
                    binding.tvSoundDownload.visibility = View.GONE
                    binding.isPurchaseGroupVisible = false
                    binding.isProgressGroupVisible = false
                }
            }
        }
        viewModel.exitContent.observe(this) {
            if (it) {
                startActivity(KeyboardSoundTryActivity.createIntent(this))
                // Finishing this page after starting the try page means Back does not return here.
                finish()
            }
        }
    }

    override fun getPageName(): String {
        return "SoundContentActivity"
    }

    private fun initState() {
        binding.onClickListener = this
        // The purchase group stays visible until the first soundStatus value replaces this
        // default.
        binding.isPurchaseGroupVisible = true
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_sound_content_close -> finish()
            // Taps on the gems counter do nothing here.
            R.id.iv_gems_count, R.id.tv_gems_count -> {
            }
            R.id.view_unlock_free -> startActivity(SubscribeActivity.newIntent(this, "Page_Sound_Tab"))
            R.id.view_gems_purchase -> viewModel.consumeGems()
            R.id.tv_sound_download -> viewModel.downloadSound()
            R.id.tv_sound_apply -> {
                // If the login check fails, the method returns and applySound is never called.
                if (!LoginChecker.check(this)) return
                viewModel.applySound()
            }
            R.id.iv_sound_play -> viewModel.playKeySound()
            R.id.iv_sound_share -> {
                ShareHelper.shareText(
                    this, getString(R.string.sound_share_content)
                )
            }
        }
    }

    override fun getViewBinding(): ActivitySoundContentBinding {
        return ActivitySoundContentBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading viewModel inside bindObserves is what first creates the view model.
        bindObserves()
        initState()
    }

    override fun onResume() {
        super.onResume()
        // This runs every time the page returns to the foreground, for example after
        // SubscribeActivity closes, and not just once at start.
        viewModel.onStart()
    }

    /**
     * The view model is stopped when the page loses focus and restarted in onResume, so the
     * two calls mirror each other.
     */
    override fun onPause() {
        super.onPause()
        viewModel.onStop()
    }
}
