package helpers

import android.content.Context
import android.content.Intent
import com.bralerix.utils.IntentPack

/**
 * Turns a packed intent back into an intent for the screen it names.
 */
class IntentRouter {
    companion object {
        fun createIntent(context: Context, pack: IntentPack): Intent {
            val intent = Intent()
            intent.setClassName(context, pack.className ?: "")
            pack.extras?.let { intent.putExtras(it) }
            return intent
        }
    }
}
