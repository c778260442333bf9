/*
 * Shows one theme from the extras that its three factories set, and decides in onResume, not
 * onCreate, which action button is visible. Each resume asks ThemeManager for a theme config by
 * the package extra. A config that is found shows the apply button, while no config plus a
 * download URL shows the download button. Because the check repeats on every resume, returning
 * from the download after installing the pack switches the screen to apply without a relaunch.
 */
package com.bralerix.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.bralerix.model.app.Item
import com.kika.kikaguide.moduleBussiness.theme.model.Theme
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import theme.ThemeManager

/**
 * A theme's details: its name, key and package, whether it is a VIP theme, and, once its pack is
 * installed, a button that makes it the keyboard's theme; before that, one that opens its download.
 */
class ThemeContentActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_theme_content)
        val key = intent.getStringExtra(EXTRA_KEY)
        val pkgName = intent.getStringExtra(EXTRA_PKG_NAME)
        // A missing name extra falls back to the theme key for the title.
        findViewById<TextView>(R.id.theme_name).text = intent.getStringExtra(EXTRA_NAME) ?: key
        findViewById<TextView>(R.id.theme_key).text = key
        findViewById<TextView>(R.id.theme_pkg).text = pkgName
        findViewById<View>(R.id.theme_vip).visibility =
            if (intent.getBooleanExtra(EXTRA_VIP, false)) View.VISIBLE else View.GONE
        findViewById<View>(R.id.theme_back).setOnClickListener { finish() }
        val downloadUrl = intent.getStringExtra(EXTRA_DOWNLOAD_URL)
        // Only the click is wired here; whether the button can be seen is decided in onResume.
        findViewById<View>(R.id.theme_download).setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, android.net.Uri.parse(downloadUrl)))
        }
    }

    /** Apply once the theme's pack is installed (also on coming back from its download), else its download. */
    override fun onResume() {
        super.onResume()
        // A missing package extra, or no installed theme for that package, leaves config null.
        val config = intent.getStringExtra(EXTRA_PKG_NAME)?.let { ThemeManager.getInstance().getThemeByPackage(it) }
        val apply = findViewById<TextView>(R.id.theme_apply)
        apply.visibility = if (config != null) View.VISIBLE else View.GONE
        // The listener captures this resume's config, passes it with true to ThemeManager, and
        // relabels the button as applied.
        apply.setOnClickListener {
            ThemeManager.getInstance().applyTheme(config, true)
            apply.setText(R.string.theme_applied)
        }
        findViewById<View>(R.id.theme_download).visibility =
            if (config == null && !intent.getStringExtra(EXTRA_DOWNLOAD_URL).isNullOrEmpty()) View.VISIBLE else View.GONE
    }

    override fun getPageName(): String = "ThemeContent"

    /**
     * Returned to BaseActivity.onPause, which logs it as the page's item.
     */
    override fun getPageItemId(): String? = intent.getStringExtra(EXTRA_KEY)

    companion object {
        private const val EXTRA_SOURCE = "key_source"
        private const val EXTRA_KEY = "extra_theme_key"
        private const val EXTRA_NAME = "extra_theme_name"
        private const val EXTRA_PKG_NAME = "extra_theme_pkg_name"
        private const val EXTRA_VIP = "extra_theme_is_vip"
        private const val EXTRA_DOWNLOAD_URL = "extra_theme_download_url"
        private const val EXTRA_PUB_ID = "pub_id"

        // @JvmOverloads lets Java callers leave out name and downloadUrl, which then default to
        // null.
        @JvmOverloads
        fun newIntent(context: Context, source: String?, fromKeyboard: Boolean, themeKey: String?,
                      pkgName: String?, isVip: Boolean, name: String? = null, downloadUrl: String? = null): Intent =
            Intent(context, ThemeContentActivity::class.java)
                .putExtra(EXTRA_SOURCE, source)
                .putExtra(EXTRA_KEY, themeKey)
                .putExtra(EXTRA_PKG_NAME, pkgName)
                .putExtra(EXTRA_VIP, isVip)
                .putExtra(EXTRA_NAME, name)
                .putExtra(EXTRA_DOWNLOAD_URL, downloadUrl)

        // Only the key and the pub id are set here, so the screen has no package or URL and shows
        // neither action button.
        fun createPushIntent(context: Context, item: Item, source: String?, pubId: Int): Intent =
            Intent(context, ThemeContentActivity::class.java)
                .putExtra(EXTRA_SOURCE, source)
                .putExtra(EXTRA_KEY, item.key)
                .putExtra(EXTRA_PUB_ID, pubId)

        // No VIP extra is set, so the VIP badge stays hidden for themes opened this way.
        fun createThemeIntent(context: Context, theme: Theme, source: String?): Intent =
            Intent(context, ThemeContentActivity::class.java)
                .putExtra(EXTRA_SOURCE, source)
                .putExtra(EXTRA_KEY, theme.key)
                .putExtra(EXTRA_NAME, theme.name)
                .putExtra(EXTRA_PKG_NAME, theme.pkg_name)
                .putExtra(EXTRA_DOWNLOAD_URL, theme.download_url)
    }
}
