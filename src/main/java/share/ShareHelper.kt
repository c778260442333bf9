/*
 * Offers text as a plain-text ACTION_SEND through the system chooser.
 */
package share

import android.content.Context
import android.content.Intent

/** Shares through the system's chooser. */
object ShareHelper {

    @JvmStatic
    fun shareText(context: Context, text: String) {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        // No new-task flag is added, so pass an Activity context.
        context.startActivity(Intent.createChooser(send, null))
    }
}
