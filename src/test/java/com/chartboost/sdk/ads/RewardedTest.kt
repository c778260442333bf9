/*
 * Checks that a `Rewarded` ad used before the SDK has started answers every cache and show call
 * with `SESSION_NOT_STARTED`. The callbacks are posted to the main looper, not run inline.
 */
package com.chartboost.sdk.ads

import android.os.Looper
import com.chartboost.sdk.callbacks.RewardedCallback
import com.chartboost.sdk.events.CacheError
import com.chartboost.sdk.events.CacheEvent
import com.chartboost.sdk.events.ShowError
import com.chartboost.sdk.events.ShowEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RewardedTest {

    @Test
    fun beforeTheSdkStartsEveryCallAnswersSessionNotStartedOnTheMainThread() {
        val heard = ArrayList<String>()
        val ad = Rewarded("unlock", object : RewardedCallback {
            override fun onAdLoaded(event: CacheEvent, error: CacheError?) {
                heard += "loaded ${event.ad.location} ${error?.code}"
            }

            override fun onAdShown(event: ShowEvent, error: ShowError?) {
                heard += "shown ${error?.code}"
            }
        })
        ad.cache()
        ad.cache("bid")
        ad.show()
        // Nothing has arrived yet because the callbacks wait on Robolectric's paused main looper
        // until it is idled.
        assertEquals(emptyList<String>(), heard)
        shadowOf(Looper.getMainLooper()).idle()
        // The callbacks arrive in call order: two cache calls, one without and one with a bid,
        // then the show. Each loaded event carries the location given to the constructor.
        assertEquals(
            listOf("loaded unlock SESSION_NOT_STARTED", "loaded unlock SESSION_NOT_STARTED", "shown SESSION_NOT_STARTED"),
            heard,
        )
        // A cache call that failed leaves the ad uncached.
        assertFalse(ad.isCached())
    }
}
