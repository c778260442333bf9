/*
 * Loads a hashtag group into HahTagViewModel by the key from newIntent and mirrors its loading,
 * error, title and lock status in the views. Unlocking goes through a rewarded ad. adListener
 * finishes a pending wait when the ad loads or fails, and it marks the group unlocked when an ad
 * closes with the reward earned. The listener is registered in onCreate and removed in onDestroy.
 */
package com.bralerix.inputmethod.hashtag.app.details

import ads.UnlockRewardAd
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.bralerix.app.ad.AdListenerAdapter
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import unlock.UnlockStatus

/**
 * A hashtag group's details (HahTagViewModel): its title, whether it is locked, and its unlock by
 * a rewarded ad.
 */
class HashTagDetailActivity : AppCompatActivity() {

    companion object {
        private const val EXTRA_KEY = "extra_hash_tag_group_key"

        fun newIntent(context: Context, key: String): Intent =
            Intent(context, HashTagDetailActivity::class.java).putExtra(EXTRA_KEY, key)
    }

    private val viewModel by viewModels<HahTagViewModel>()

    /**
     * Held in a field so the same instance can be removed in onDestroy.
     */
    private val adListener = object : AdListenerAdapter() {
        override fun onAdLoaded(placementId: String) {
            super.onAdLoaded(placementId)
            // Acts only if the view model is waiting for this ad. It ends the wait, then shows the
            // ad, and if showAd returns false it shows a toast instead.
            if (viewModel.getHasWaitAd()) {
                viewModel.closeWaitUnlockAd()
                if (!UnlockRewardAd.showAd(this@HashTagDetailActivity)) noVideo()
            }
        }

        // A load failure matters only during a wait, which it ends with the no-video toast.
        override fun onAdLoadError(placementId: String, errorMsg: String) {
            if (viewModel.getHasWaitAd()) {
                viewModel.closeWaitUnlockAd()
                noVideo()
            }
        }

        override fun onAdClosed(placementId: String) {
            // Only a closed ad with the reward earned unlocks the group; closing it early leaves
            // the group locked.
            if (isRewardEarned()) viewModel.unlocked()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hashtag_detail)
        val status = findViewById<TextView>(R.id.hashtag_status)
        val unlock = findViewById<View>(R.id.hashtag_unlock)
        val error = findViewById<View>(R.id.hashtag_error)
        viewModel.loading.observe(this) {
            findViewById<View>(R.id.hashtag_progress).visibility = if (it) View.VISIBLE else View.GONE
        }
        viewModel.error.observe(this) { error.visibility = if (it) View.VISIBLE else View.GONE }
        viewModel.itemGroup.observe(this) { findViewById<TextView>(R.id.hashtag_title).text = it.title }
        viewModel.status.observe(this) {
            // Any status other than LOCKED reads as unlocked and hides the unlock button.
            status.setText(if (it == UnlockStatus.LOCKED) R.string.hashtag_locked else R.string.hashtag_unlocked)
            unlock.visibility = if (it == UnlockStatus.LOCKED) View.VISIBLE else View.GONE
        }
        error.setOnClickListener { viewModel.retry() }
        // The lambda calls waitUnlockAd, the waiting state that adListener's load callbacks check.
        unlock.setOnClickListener { UnlockRewardAd.showOrWait(this) { viewModel.waitUnlockAd() } }
        UnlockRewardAd.addAdListener(adListener)
        // A missing extra becomes an empty key.
        viewModel.attach(null, intent.getStringExtra(EXTRA_KEY) ?: "")
    }

    private fun noVideo() = Toast.makeText(this, R.string.unlock_no_video, Toast.LENGTH_SHORT).show()

    override fun onDestroy() {
        UnlockRewardAd.removeAdListener(adListener)
        super.onDestroy()
    }
}
