/*
 * createIntent and onCreate work as a pair. The first stores the theme in TrackSpecStore under a
 * key built from its identity hash and puts only that key in the intent. The second takes the
 * theme back out by that key. When nothing is found, the screen closes at once.
 */
package com.quaberia.diy.theme.complete

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import app.util.TrackSpecStore
import com.google.gson.Gson
import com.quaberia.diy.theme.complete.model.DiyCompleteTheme
import java.io.File

/**
 * Saves an unlocked DIY theme into files/diy/themes/<key>.json and shows its image. The theme
 * (with its bitmaps) is handed over in memory, under the key in the intent.
 */
class DiyPartSaveActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val complete = TrackSpecStore.get<DiyCompleteTheme>(intent.getStringExtra(KEY) ?: "", true)
        val theme = complete?.theme
        if (theme == null) {
            finish()
            return
        }
        setContentView(ImageView(this).apply { setImageBitmap(complete.imageBitmap ?: complete.getDefaultImageBitmap()) })
        // Marked as saved before it is serialized, so the written JSON records the flag.
        theme.isSaved = true
        // Falls back to the time stamp when the theme has no key.
        val file = File(filesDir, "diy/themes/${theme.key ?: theme.timeStamp}.json")
        // Creates the diy/themes folders on the first save.
        file.parentFile?.mkdirs()
        file.writeText(Gson().toJson(theme))
    }

    companion object {
        private const val KEY = "diy_complete_theme"

        fun createIntent(context: Context, theme: DiyCompleteTheme): Intent {
            val key = "$KEY:${System.identityHashCode(theme)}"
            TrackSpecStore.put(key, theme)
            return Intent(context, DiyPartSaveActivity::class.java).putExtra(KEY, key)
        }
    }
}
