/*
 * Opens one keyboard theme full screen by placing a KeyboardSlideFragment for the intent's key
 * straight into the content view. start passes both the source and the key as extras, but only the
 * key is read here.
 */
package com.bralerix.app.main.keyboard.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.bralerix.app.main.keyboard.slide.KeyboardSlideFragment
import com.bralerix.ui.BaseActivity
import navigation.ActivityLauncher

/** One keyboard theme on its own: the page of the slide screen for the theme's key. */
class KeyboardDetailActivity : BaseActivity() {

    companion object {
        fun start(context: Context, source: String?, key: String?) {
            ActivityLauncher.start(
                context,
                Intent(context, KeyboardDetailActivity::class.java).putExtra("key_source", source).putExtra("key", key)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the fragment manager restores the existing page, so adding it again would
        // stack a second page on top.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, KeyboardSlideFragment.newInstance(intent.getStringExtra("key")))
                .commit()
        }
    }
}
