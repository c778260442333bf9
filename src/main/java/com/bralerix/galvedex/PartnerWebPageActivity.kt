/*
 * Shows the partner link in a WebView and leaves the countdown to GalvedexTimeManager, which is
 * added as a lifecycle observer. The manager's reward LiveData sets the result, the remote config
 * decides whether the page opens at all, and the back key goes through the manager before the
 * activity may close.
 */
package com.bralerix.galvedex

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.synovik.inputmethod.databinding.ActivityPartnerWebPageBinding
import galvedex.GalveDexRemoteDataSource
import kotlinx.coroutines.launch

/**
 * The partner reward page: shows the partner link and counts the reward time down; staying to the
 * end returns RESULT_OK with the oid. Leaving early is confirmed once by the exit dialog.
 */
class PartnerWebPageActivity : AppCompatActivity() {

    private lateinit var binding: ActivityPartnerWebPageBinding
    private lateinit var timeManager: GalvedexTimeManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPartnerWebPageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        timeManager = GalvedexTimeManager(binding)
        lifecycle.addObserver(timeManager)
        timeManager.reward.observe(this) {
            // The result is set as soon as the reward turns true, so any later finish returns
            // RESULT_OK with the oid, including one from the back key.
            if (it) setResult(Activity.RESULT_OK, Intent().putExtra(KEY_OID, timeManager.oid))
        }
        lifecycleScope.launch {
            val config = GalveDexRemoteDataSource.getTimeoutConfig()
            // A disabled config closes the page before any URL loads, leaving the activity's
            // default result.
            if (!config.enable) {
                finish()
                return@launch
            }
            // An enabled config with a null link throws here.
            binding.webView.loadUrl(config.link!!)
            // A missing request code gives 0, and a missing oid gives null.
            timeManager.initTimeParams(intent.getIntExtra(KEY_REQUEST_CODE, 0), config.duration, intent.getStringExtra(KEY_OID))
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // While the manager allows the exit dialog, the back key shows the dialog instead of
        // leaving. The dialog's callback clears the flag again.
        if (timeManager.canShowRewardExit()) {
            timeManager.setExitDialogShow(true)
            GalveDexDialogFragment.newInstance { timeManager.setExitDialogShow(false) }
                .show(supportFragmentManager, "galvedex_exit")
            return
        }
        // onClose runs before finish so the result is settled before the activity ends.
        onClose()
        finish()
    }

    /** Leaving: without the reward the caller gets RESULT_CANCELED. */
    fun onClose() {
        // A reward value that is still null counts as no reward.
        if (timeManager.reward.value != true) setResult(Activity.RESULT_CANCELED)
    }

    companion object {
        const val KEY_REQUEST_CODE = "request_code"
        const val KEY_OID = "oid"

    }
}
