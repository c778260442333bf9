/*
 * Tests the app's ad provider from AdManager. Each ad it creates reports to one listener that
 * appends "loaded <unit>" or "<unit>: <error>" to results. load builds an AdUnit for owner "oid"
 * with style 101 by default and starts loading on a set-up activity. idle drains the main looper,
 * where failures that are not immediate get delivered. Unsupported formats, duplicate loads, units
 * that are showing and native units without options are rejected. A rewarded ad that never loaded
 * fails to show and grants nothing.
 */
package lorvidor

import admanager.AdManager
import ads.rewarded.MaxRewardedAdWrapper
import adcallback.AdCallback
import adwrapper.BaseAdWrapper
import android.app.Activity
import android.os.Looper
import com.applovin.mediation.ads.MaxRewardedAd
import com.kk.adpack.config.AdUnit
import listener.AdUnitListener
import maxnative.MaxNativeAdLoader2
import model.LoadedAd
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MaxAdProviderTest {

    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val results = ArrayList<String>()
    private val listener = object : AdUnitListener {
        override fun onLoaded(ad: LoadedAd) {
            results += "loaded ${ad.adUnit.value}"
        }

        override fun onLoadFailed(adUnit: AdUnit, errorMsg: String) {
            results += "${adUnit.value}: $errorMsg"
        }
    }

    /**
     * The unit id defaults to "unit<format>", e.g. "unit4" for format 4.
     */
    private fun load(format: Int, id: String = "unit$format", style: Int = 101) =
        AdManager.provider!!.createAd("oid", AdUnit(id, format, style), listener).startLoad(activity)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theAppsProviderLoadsEachFormatAndNothingFills() {
        listOf(0, 1, 4, 6, 7, 5).forEach { load(it) }
        idle()
        // Format 5 is rejected at once and so comes first, although it was loaded last; the others
        // fail with No Fill only after the looper drains.
        assertEquals(
            listOf("unit5: MAX: format 5 is not supported", "unit0: No Fill", "unit1: No Fill",
                "unit4: No Fill", "unit6: No Fill", "unit7: No Fill"),
            results,
        )
    }

    @Test
    fun anAdUnitLoadsOnceAtATimeAndNotWhileItShows() {
        load(0, "inter")
        // The second load of the same unit while the first is in flight is rejected with "inter is
        // loading".
        load(0, "inter")
        idle()
        // After the drain the first load has ended, so this one is accepted and gets No Fill.
        load(0, "inter")
        // Marks "banner" as showing, so loading that unit is refused.
        MaxNativeAdLoader2.onShown(BaseAdWrapper.State("banner"))
        load(4, "banner")
        idle()
        // Clears the showing state again so later tests are not affected.
        MaxNativeAdLoader2.onHidden(BaseAdWrapper.State("banner"))
        assertEquals(
            listOf("inter: No Fill", "inter: inter is loading", "inter: No Fill", "banner: banner is showing"),
            results,
        )
    }

    @Test
    fun nativeLoadNeedsLayoutOptions() {
        // An empty options map means the native load fails at once.
        MaxAdRegistry.setOptions(emptyMap())
        load(6, "native", style = 205)
        assertEquals(listOf("native: Max: oid, options must be configured"), results)
    }

    @Test
    fun aRewardedAdThatNeverLoadedFailsToShowAndGrantsNothing() {
        val wrapper = MaxRewardedAdWrapper(MaxRewardedAd.getInstance("rw", activity), "oid", AdUnit("rw", 1))
        wrapper.show(activity, object : AdCallback {
            override fun onAdFailedToShow(errorMsg: String) {
                results += "failed: $errorMsg"
            }

            override fun onAdShowed() {
                results += "showed"
            }

            override fun onAdClosed() {
                results += "closed"
            }

            override fun onUserRewarded() {
                results += "rewarded"
            }
        })
        // Only the failure is reported; no shown, closed or rewarded callback follows.
        assertEquals(listOf("failed: Ad not ready"), results)
    }
}
