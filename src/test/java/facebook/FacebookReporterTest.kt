/*
 * Checks that a purchase and an event sent before any init are logged under the AppEventsLogger
 * tag, in call order. The price must stay exactly 0.99 and a null parameter must print as "null".
 */
package facebook

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import java.util.Currency

@RunWith(RobolectricTestRunner::class)
class FacebookReporterTest {

    @Test
    fun logsBeforeInitWithTheExactPrice() {
        FacebookReporter.logPurchase(0.99, Currency.getInstance("USD"), null)
        FacebookReporter.logEvent("theme_apply", null)
        assertEquals(listOf("purchase 0.99 USD null", "theme_apply null"), ShadowLog.getLogsForTag("AppEventsLogger").map { it.msg })
    }
}
