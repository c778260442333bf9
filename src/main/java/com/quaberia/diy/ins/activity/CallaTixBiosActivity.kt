/*
 * Shows the bio step as one text field, built in code instead of from a layout, that fills the
 * whole screen.
 */
package com.quaberia.diy.ins.activity

import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/** The DIY profile's bio step, after the avatar. */
class CallaTixBiosActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(EditText(this).apply {
            // The resource id lets code that holds this view find the field.
            id = R.id.et_calla_tix_bio
            setHint(R.string.calla_tix_bio_hint)
        })
    }
}
