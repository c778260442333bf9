package intentutil

import android.content.Intent

/** The extras the DIY profile pages pass on: the page that opened them and the forward value. */
object IntentExtras {
    private const val KEY_VALUE = "extra_value"
    private const val KEY_FORWARD = "extra_forward"

    @JvmStatic
    fun putValue(intent: Intent, value: String) {
        intent.putExtra(KEY_VALUE, value)
    }

    @JvmStatic
    fun getValueOrDefault(intent: Intent, def: String): String = intent.getStringExtra(KEY_VALUE) ?: def

    @JvmStatic
    fun getForwardValue(intent: Intent): String? = intent.getStringExtra(KEY_FORWARD)

    @JvmStatic
    fun putForwardValue(intent: Intent, value: String) {
        intent.putExtra(KEY_FORWARD, value)
    }
}
