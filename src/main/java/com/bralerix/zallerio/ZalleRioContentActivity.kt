/*
 * Shows one cool-font resource passed in the intent and applies it through ZalleRioManager when
 * the add button is tapped; newIntent stores the resource under the key that onCreate reads back.
 */
package com.bralerix.zallerio

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.bralerix.ui.BaseActivity
import com.bralerix.zallerio.model.ZalleRioResouce
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/** A cool font: its preview text and a button that adds it and types in it from then on. */
class ZalleRioContentActivity : BaseActivity() {

    companion object {
        /**
         * The resource may be null; the screen then shows an empty preview, and the button only
         * closes it.
         */
        fun newIntent(context: Context, resource: ZalleRioResouce?, source: String?): Intent =
            Intent(context, ZalleRioContentActivity::class.java)
                .putExtra("zallerio_resource", resource)
                .putExtra("key_source", source)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast is nullable, so a missing extra gives null instead of a crash.
        val resource = intent.getSerializableExtra("zallerio_resource") as ZalleRioResouce?
        setContentView(R.layout.activity_zallerio_content)
        findViewById<TextView>(android.R.id.text1).text = resource?.mPreview
        findViewById<TextView>(R.id.btn_zallerio_add).setOnClickListener {
            // applyFont adds the style before writing it as the one in use, and the screen closes
            // either way.
            resource?.let { ZalleRioManager.getInstance().applyFont(this, it) }
            finish()
        }
    }
}
