package com.bralerix.zallerio

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import com.bralerix.ui.BaseActivity
import com.bralerix.zallerio.model.ZalleRioResouce

/** A cool font: its preview text. */
class ZalleRioContentActivity : BaseActivity() {

    companion object {
        fun newIntent(context: Context, resource: ZalleRioResouce?, source: String?): Intent =
            Intent(context, ZalleRioContentActivity::class.java)
                .putExtra("zallerio_resource", resource)
                .putExtra("key_source", source)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val resource = intent.getSerializableExtra("zallerio_resource") as ZalleRioResouce?
        setContentView(TextView(this).apply {
            id = android.R.id.text1
            gravity = Gravity.CENTER
            textSize = 28f
            text = resource?.mPreview
        })
    }
}
