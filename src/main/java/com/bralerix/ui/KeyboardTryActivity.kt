/*
 * Opens a trial text box after something was applied. The launch intent's flag decides whether the
 * keyboard is raised at once, and its type string names the page in analytics.
 */
package com.bralerix.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/**
 * A text box to try the keyboard on after something (a theme, stickers) was applied.
 */
class KeyboardTryActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_keyboard_try)
        findViewById<TextView>(R.id.try_title).setText(R.string.try_keyboard)
        // The flag defaults to false, so an intent without it leaves the keyboard down until the
        // user taps the box.
        if (intent.getBooleanExtra(EXTRA_SHOW_KEYBOARD, false)) {
            findViewById<EditText>(R.id.try_edit).requestFocus()
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }

    /**
     * The type is appended as it is; an intent without it gives "KeyboardTry_null".
     */
    override fun getPageName(): String = "KeyboardTry_" + intent.getStringExtra(EXTRA_TYPE)

    companion object {
        private const val EXTRA_TYPE = "extra_type"
        private const val EXTRA_SHOW_KEYBOARD = "extra_show_keyboard"

        fun newIntent(context: Context, type: String, showKeyboard: Boolean): Intent =
            Intent(context, KeyboardTryActivity::class.java)
                .putExtra(EXTRA_TYPE, type)
                .putExtra(EXTRA_SHOW_KEYBOARD, showKeyboard)
    }
}
