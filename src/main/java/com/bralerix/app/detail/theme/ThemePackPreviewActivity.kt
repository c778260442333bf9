/*
 * Shows a theme pack passed in as JSON. onCreate decodes it, hands it to the view model, and
 * switches between the unlock views and the download button. That switch follows the item's lock
 * at first, then the view model's checkUnlocked and itemUnlocked results. Tapping unlock asks the
 * view model to spend a voucher when the stored count is above zero. Tapping download hands over
 * to the view model, whose progress, failure and finished events update the percentage, bring the
 * button back or load the pack's background.
 */
package com.bralerix.app.detail.theme

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.bralerix.app.data.model.common.isFree
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.kk.wallpaper.pack.WallpaperContent
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import download.FileDownloader
import kd.GsonHelper
import kotlinx.coroutines.launch
import wallpaper.background.createBackgroundView

/**
 * A theme pack's preview (ThemePackPreviewViewModel): locked or not, its unlock with a voucher,
 * its download with progress, then the downloaded pack's background.
 */
class ThemePackPreviewActivity : AppCompatActivity() {

    companion object {
        /**
         * The item travels as a JSON string in the item extra, which onCreate decodes with the
         * same Gson instance.
         */
        fun newIntent(context: Context, item: ThemePackItem): Intent =
            Intent(context, ThemePackPreviewActivity::class.java).putExtra("item", GsonHelper.gson.toJson(item))
    }

    private val viewModel by viewModels<ThemePackPreviewViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_theme_pack_preview)
        val item = GsonHelper.gson.fromJson(intent.getStringExtra("item"), ThemePackItem::class.java)
        viewModel.themePackItem = item
        findViewById<TextView>(R.id.pack_title).text = item.title
        val lock = findViewById<View>(R.id.pack_lock)
        val unlock = findViewById<TextView>(R.id.pack_unlock)
        val download = findViewById<View>(R.id.pack_download)
        val progress = findViewById<TextView>(R.id.pack_progress)
        // One switch for both states: locked shows the lock and unlock views and hides download;
        // unlocked does the reverse.
        val showUnlocked = { unlocked: Boolean ->
            lock.visibility = if (unlocked) View.GONE else View.VISIBLE
            unlock.visibility = lock.visibility
            download.visibility = if (unlocked) View.VISIBLE else View.GONE
        }
        // Starts from the item's own lock, where a null lock counts as free, until the view
        // model's check at the end of onCreate reports.
        showUnlocked(item.lock.isFree())
        unlock.text = getString(R.string.theme_pack_unlock_voucher, GsonHelper.getInt("voucher_amount", 0))
        viewModel.checkUnlocked.observe(this) { showUnlocked(it) }
        viewModel.itemUnlocked.observe(this) { showUnlocked(it) }
        unlock.setOnClickListener {
            if (GsonHelper.getInt("voucher_amount", 0) > 0) {
                viewModel.unlockThemePack()
            } else {
                Toast.makeText(this, R.string.theme_pack_no_voucher, Toast.LENGTH_SHORT).show()
            }
        }
        download.setOnClickListener {
            // The button hides while a download runs so it cannot be started twice; the failure
            // handler brings it back.
            download.visibility = View.GONE
            progress.visibility = View.VISIBLE
            viewModel.download(this)
        }
        viewModel.downloadProgress.observe(this) { progress.text = "$it%" }
        viewModel.downloadFailedEvent.observe(this) { event ->
            event.getContentIfNotHandled()?.let {
                progress.visibility = View.GONE
                download.visibility = View.VISIBLE
                Toast.makeText(this, R.string.connection_error_network, Toast.LENGTH_SHORT).show()
            }
        }
        viewModel.downloadedEvent.observe(this) { event -> event.getContentIfNotHandled()?.let { showBackground(item) } }
        viewModel.checkIfUnlocked(true)
    }

    /** The wallpaper (else the lock screen) of the pack, from its downloaded files. */
    private fun showBackground(item: ThemePackItem) {
        // Wallpaper content wins over lock-screen content; a pack with neither shows no
        // background.
        val content = item.wallContent ?: item.lockContent ?: return
        // lifecycleScope cancels this work if the activity is destroyed before the files arrive.
        lifecycleScope.launch {
            // Each present URL is fetched through FileDownloader and turned into a file Uri; a
            // missing URL leaves that part null.
            val image = content.imageUrl?.let { Uri.fromFile(FileDownloader.downloadFile(it, this@ThemePackPreviewActivity)) }
            val video = content.videoUrl?.let { Uri.fromFile(FileDownloader.downloadFile(it, this@ThemePackPreviewActivity)) }
            val view = WallpaperContent(image, video, content.parallax, content.gravityImage)
                .createBackgroundView(this@ThemePackPreviewActivity, null, 1f) ?: return@launch
            findViewById<FrameLayout>(R.id.pack_background).addView(view,
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }
}
