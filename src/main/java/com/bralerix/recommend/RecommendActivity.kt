package com.bralerix.recommend

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/** The recommendations page, opened from a home tab (currentTab names it). */
class RecommendActivity : AppCompatActivity() {
    companion object {
        fun createIntent(context: Context, currentTab: String) =
            Intent(context, RecommendActivity::class.java).putExtra("current_tab", currentTab)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { setText(R.string.recommend_title) })
    }
}
