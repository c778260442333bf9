/*
 * Checks ad loading and presenting under Robolectric: a load with no fill must inflate nothing,
 * and the provider's presenter must put a given MaxAdView into the container and show it. Both
 * tests share the activity, the container attached as its content view, and the inflated counter.
 */
package ads

import adlistener.AdListener
import admodel.AdData
import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import admanager.AdManager
import banner.BannerAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.ads.MaxAdView
import com.kk.adpack.config.AdUnit
import listener.AdUnitListener
import model.LoadedAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdLoaderTest {

    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val container = FrameLayout(activity).also { activity.setContentView(it) }
    private var inflated = 0
    /**
     * Counts onAdInflated calls; the no-fill test expects it to stay 0.
     */
    private val listener = object : AdListener {
        override fun onAdInflated(adData: AdData?) {
            inflated++
        }
    }
    private val unitListener = object : AdUnitListener {
        override fun onLoaded(ad: LoadedAd) {}

        override fun onLoadFailed(adUnit: AdUnit, errorMsg: String) {}
    }

    @Test
    fun aLoadThatDoesNotFillInflatesNothing() {
        AdLoader("sf_edit_ba", activity, container, listener).start2(true)
        // Runs the callbacks the load posted to the main looper before the asserts read their
        // results.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, inflated)
        assertEquals(0, container.childCount)
    }

    @Test
    fun theMaxPresenterPutsALoadedMrecIntoTheContainer() {
        val unit = AdUnit("mrec", 7)
        // Starts GONE so the visibility assert proves inflateAd made it visible.
        val view = MaxAdView("mrec", MaxAdFormat.MREC, activity).apply { visibility = View.GONE }
        val presenter = AdManager.provider!!.createNativeAd("oid", unit, unitListener)!!
        presenter.inflateAd(container, AdData(BannerAd(view, "oid", unit)))
        assertSame(view, container.getChildAt(0))
        assertEquals(View.VISIBLE, view.visibility)
        // For another unit, AdUnit("x", 5), the provider returns no presenter at all.
        assertNull(AdManager.provider!!.createNativeAd("oid", AdUnit("x", 5), unitListener))
    }
}
