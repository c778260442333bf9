/*
 * Lazily creates one shared AppEventsLogger and passes purchase and custom events to it. If init
 * was not called first, it initialises from the application context on first use.
 */
package facebook

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.facebook.appevents.AppEventsLogger
import com.bralerix.application.AppContextHolder
import util.system.Logger
import java.math.BigDecimal
import java.util.Currency

object FacebookReporter {
    private const val TAG = "FacebookReporter"
    private var appEventsLogger: AppEventsLogger? = null

    /**
     * Calls after the first are ignored, so the context from the first call is the one used.
     */
    fun init(context: Context) {
        if (appEventsLogger != null) {
            Logger.log(TAG, "FacebookReporter already init")
            return
        }
        appEventsLogger = AppEventsLogger.newLogger(context)
    }

    fun logPurchase(realPrice: Double, currency: Currency?, pairs: Bundle?) {
        if (appEventsLogger == null) {
            val context: Context = AppContextHolder.getInstance().context
            init(context)
        }

        if (Logger.isDebug()) Log.d(TAG, "logPurchase $realPrice , $pairs")
        // Building from the string keeps the decimal form: 9.99 becomes exactly 9.99, whereas
        // BigDecimal(9.99) would carry the binary expansion of the double.
        val bigDec = BigDecimal(realPrice.toString())
        appEventsLogger?.logPurchase(bigDec, currency, pairs)
    }

    fun logEvent(name: String, bundle: Bundle?) {
        if (appEventsLogger == null) {
            val context: Context = AppContextHolder.getInstance().context
            init(context)
        }
        if (Logger.isDebug()) Log.d(TAG, "$name $bundle")
        appEventsLogger?.logEvent(name, bundle)
    }
}
