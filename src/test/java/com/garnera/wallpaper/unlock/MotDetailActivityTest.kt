/*
 * Exercises `MotDetailActivity`'s unlock flow through its views and dialogs. With the default ad
 * provider the ad never fills and the screen falls back. With `RewardingProvider` swapped in, a
 * reward unlocks the item, runs the download, opens the set-as dialog and asks the system to set
 * the live wallpaper. Saved or free items open ready to apply. `AdManager.provider` is global, so
 * it is captured when the test instance is created and restored after each test. `idle` pumps the
 * main looper repeatedly with short sleeps, so work posted from other threads also gets run.
 */
package com.garnera.wallpaper.unlock

import admanager.AdManager
import admodel.AdData
import admodel.AdItem
import adprovider.AdProvider
import ads.AdPresenter
import android.app.Activity
import android.app.Application
import android.app.WallpaperManager
import android.content.ComponentName
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.test.core.app.ApplicationProvider
import com.garnera.wallpaper.service.Mot3DWallpaperService
import com.kk.adpack.config.AdUnit
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import kotlinx.coroutines.runBlocking
import listener.AdUnitListener
import model.LoadedAd
import mot.wallpaper.repository.Mot3DRepository
import mot.wallpaper.repository.motItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MotDetailActivityTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Read when the test instance is created, before any test replaces the provider.
     */
    private val realProvider = AdManager.provider

    @After
    fun restoreAds() {
        // Without this restore, `RewardingProvider` would stay installed for later tests in the
        // same process.
        AdManager.provider = realProvider
    }

    /**
     * Runs 50 rounds of `idleFor(Duration.ZERO)` with a 20 ms sleep, about one second in total. A
     * zero duration runs only tasks due now and never advances the clock, so delayed work such as
     * the download steps waits for an explicit advance.
     */
    private fun idle() {
        for (i in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ZERO)
            Thread.sleep(20)
        }
    }

    /**
     * Every start goes through `newIntent` with `motItem(key)` and is idled once after setup.
     */
    private fun start(key: String) = Robolectric.buildActivity(
        MotDetailActivity::class.java, MotDetailActivity.newIntent(app, motItem(key), "wp_page_asmr")
    ).setup().get().also { idle() }

    /**
     * Checks only the view's own visibility, not whether its parents are shown.
     */
    private fun Activity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    /**
     * The cast fails if no fragment is tagged `UnlockDialog`, so each call also asserts that the
     * sheet is present.
     */
    private fun sheet(activity: MotDetailActivity) =
        activity.supportFragmentManager.findFragmentByTag("UnlockDialog") as MotUnlockDialogFragment

    @Test
    fun unlockWaitsForTheAdAndFallsBackWhenNothingFills() {
        val activity = start("locked")
        assertTrue(activity.shown(R.id.btnUnlock))
        sheet(activity).binding.btnUnlockAd.performClick()
        // status 30 while the ad loads; the stand-in never fills, so status 1 is back
        assertTrue(activity.shown(R.id.adLoading))
        idle()
        assertTrue(activity.shown(R.id.btnUnlock))
        assertEquals(View.VISIBLE, sheet(activity).binding.btnUnlockAd.visibility)
        assertEquals(View.GONE, sheet(activity).binding.progressLoading.root.visibility)
        // No reward was earned, so no wallpaper is recorded as unlocked.
        assertTrue(runBlocking { Mot3DRepository.getUnlockWallpapers(app) }.isEmpty())
    }

    @Test
    fun aRewardUnlocksDownloadsAndSetsTheLiveWallpaper() {
        // Swapped in before the activity starts, so every ad load in this test goes through it.
        AdManager.provider = RewardingProvider()
        val activity = start("rewarded")
        activity.findViewById<View>(R.id.btnUnlock).performClick()
        idle()
        // status 20: the fake download runs 3 s of steps, then status 10
        assertTrue(activity.shown(R.id.flDownloading))
        // Three one-second clock advances run the timed download steps, which `idle()` alone never
        // reaches.
        repeat(3) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }
        assertEquals(100, activity.findViewById<android.widget.ProgressBar>(R.id.downloadLoading).progress)
        assertTrue(activity.shown(R.id.tvApply))
        assertEquals(app.getString(R.string.download_success_tip), sheet(activity).binding.tvUnlockTitle.text)

        activity.findViewById<View>(R.id.tvApply).performClick()
        idle()
        val setAs = activity.supportFragmentManager.findFragmentByTag("SetWallpaper") as MotSetAsDialogFragment
        setAs.binding.setAsWallpaperTV.performClick()
        idle()
        // The set-as button is expected to start the system live-wallpaper chooser for a result,
        // naming this app's service.
        val asked = shadowOf(activity).nextStartedActivityForResult
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, asked.intent.action)
        assertEquals(ComponentName(app, Mot3DWallpaperService::class.java),
            asked.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, ComponentName::class.java))
        // Sending back `RESULT_OK` plays the part of the user confirming the chooser.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, null)
        idle()
        assertEquals(app.getString(R.string.wallpaper_set_success_msg), ShadowToast.getTextOfLatestToast())
        // Only the item unlocked by the reward is expected in the unlock list.
        assertEquals(listOf("rewarded"), runBlocking { Mot3DRepository.getUnlockWallpapers(app) }.map { it.key })
        assertEquals("1;3", Mot3DRepository.readAssetContent(app))
    }

    @Test
    fun anUnlockedOrFreeItemOpensReadyToApply() {
        // Saving the item first is expected to make it open already unlocked.
        runBlocking { Mot3DRepository.saveWallpaperItem(app, motItem("saved")) }
        assertTrue(start("saved").shown(R.id.tvApply))
        // The copy built with `Lock(0)` is the free case, and it is expected to open ready to
        // apply without being saved.
        val free = motItem("free").copy(lock = com.bralerix.app.data.model.common.Lock(0))
        val activity = Robolectric.buildActivity(MotDetailActivity::class.java,
            MotDetailActivity.newIntent(app, free, "wp_page_asmr")).setup().get()
        idle()
        assertTrue(activity.shown(R.id.tvApply))
    }

    /** A test's own ad network: the rewarded unit fills, and showing it grants the reward. */
    private class RewardingProvider : AdProvider {
        override fun getName() = "test"

        /**
         * The loader fills only a unit whose format is 1 and reports "No Fill" for any other unit.
         */
        override fun createAd(oid: String, adUnit: AdUnit, adUnitListener: AdUnitListener) = object : adloader.AdLoader {
            override fun startLoad(activity: Activity) {
                // The copy is needed because inside the `LoadedAd` object, `adUnit` would name the
                // object's own property, and the override would refer to itself.
                val unit = adUnit
                if (unit.format == 1) adUnitListener.onLoaded(object : LoadedAd { override val adUnit = unit })
                else adUnitListener.onLoadFailed(unit, "No Fill")
            }
        }

        override fun createNativeAd(oid: String, adUnit: AdUnit, adUnitListener: AdUnitListener) = object : AdPresenter {
            override fun tryShow(activity: Activity, ad: AdItem): Boolean {
                // The reward is reported before the close, synchronously, and `true` tells the
                // caller the ad was shown.
                adUnitListener.onRewarded(adUnit)
                adUnitListener.onClosed(adUnit)
                return true
            }

            // Returns the ad data unchanged, so no views are inflated.
            override fun inflateAd(viewGroup: ViewGroup, adData: AdData) = adData
        }
    }
}
