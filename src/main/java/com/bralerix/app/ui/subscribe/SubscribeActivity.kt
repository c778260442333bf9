package com.bralerix.app.ui.subscribe

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/**
 * The premium page, opened from a page named by key_page; it shows the subscription state that
 * SubscribeManager reports.
 */
class SubscribeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.subscribe_title)
        setContentView(TextView(this).apply {
            id = R.id.tv_subscribe_state
            setText(if (SubscribeManager.isSubscribed()) R.string.theme_applied else R.string.subscribe_unpaid)
        })
    }

    companion object {
        fun createIntent(context: Context, page: String): Intent =
            Intent(context, SubscribeActivity::class.java).putExtra("key_page", page)
    }
}
