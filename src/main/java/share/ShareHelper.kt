package share

import android.content.Context
import android.content.Intent

/** Shares a text through the system's share sheet. */
object ShareHelper {

    fun shareText(context: Context, text: String) {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        context.startActivity(Intent.createChooser(send, null))
    }
}
