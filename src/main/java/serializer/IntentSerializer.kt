package serializer

import android.content.Intent
import android.os.Bundle
import com.bralerix.utils.IntentPack

/**
 * Packs an intent's target class and extras so it can travel as an extra of another intent.
 */
object IntentSerializer {
    fun encode(intent: Intent): IntentPack {
        return IntentPack(intent.component?.className, intent.extras ?: Bundle())
    }
}
