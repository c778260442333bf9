package df

import android.content.Intent

/** The source a screen was opened from ("source" extra). */
fun Intent.getSource(): String? = getStringExtra("source")
