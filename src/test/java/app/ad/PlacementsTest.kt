/*
 * Checks three ad placements when the provider fills nothing. The preload tests register the
 * shared listener, drive the placement, idle the main looper so posted callbacks run, and compare
 * the events recorded in heard. The listener is removed from the placement before asserting, so
 * later tests do not hear through it.
 */
package app.ad

import adlistener.AdListener
import android.app.Activity
import android.os.Looper
import android.widget.FrameLayout
import app.ad.placement.HomepageBoNabPlacement
import app.ad.placement2.EditBannerPlacement
import app.ad.placement2.UnlockRewardedPlacement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PlacementsTest {

    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Each callback is recorded as one line in arrival order, so an assert on the whole list also
     * proves that no loaded or rewarded event came.
     */
    private val heard = ArrayList<String>()
    private val listener = object : AdListener {
        override fun onAdLoaded(placementId: String) {
            heard += "loaded $placementId"
        }

        override fun onAdLoadError(placementId: String, errorMsg: String) {
            heard += "$placementId: $errorMsg"
        }

        override fun onUserRewarded(placementId: String) {
            heard += "rewarded $placementId"
        }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun homeFontPreloadHearsNoFillFromTheProvider() {
        HomepageBoNabPlacement.addAdListener(listener)
        HomepageBoNabPlacement.preload(activity)
        idle()
        HomepageBoNabPlacement.removeAdListener(listener)
        assertEquals(listOf("homepage_bo_nab: No Fill"), heard)
    }

    @Test
    fun stickerDesignBannerLeavesItsContainerEmpty() {
        val container = FrameLayout(activity)
        activity.setContentView(container)
        EditBannerPlacement.load(container, activity)
        idle()
        // With no fill, the banner adds no view to its container.
        assertEquals(0, container.childCount)
    }

    @Test
    fun unlockRewardedAdIsNotShownAndGrantsNothing() {
        UnlockRewardedPlacement.addAdListener(listener)
        UnlockRewardedPlacement.preload(activity)
        idle()
        // showAd returns false with nothing loaded, and heard then holds no rewarded line, so
        // nothing is granted.
        assertFalse(UnlockRewardedPlacement.showAd(activity))
        UnlockRewardedPlacement.removeAdListener(listener)
        assertEquals(listOf("sf_unlock_rw: No Fill"), heard)
    }
}
