/*
 * Tests the partner load and show paths with an adapter whose answers arrive after a set delay.
 * load calls routeLoadWithTimeout, which takes its 1,000 ms REWARDED timeout from the controller's
 * map, and returns the stored result with the metrics collected. show launches the block from
 * partnerShowJob and returns the show result it writes. run drives both from an IO coroutine while
 * the test thread keeps advancing the main looper, because Dispatchers.Main work only runs when
 * Robolectric's looper is idled. The cases are a load in time, a timeout, a missing adapter, a
 * throwing adapter and two kinds of show failure.
 */
package com.chartboost.heliumsdk.controllers

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.chartboost.heliumsdk.domain.AdFormat
import com.chartboost.heliumsdk.domain.AdInteractionListener
import com.chartboost.heliumsdk.domain.AppConfigStorage
import com.chartboost.heliumsdk.domain.ChartboostMediationAdException
import com.chartboost.heliumsdk.domain.ChartboostMediationError
import com.chartboost.heliumsdk.domain.GdprConsentStatus
import com.chartboost.heliumsdk.domain.Metrics
import com.chartboost.heliumsdk.domain.PartnerAd
import com.chartboost.heliumsdk.domain.PartnerAdListener
import com.chartboost.heliumsdk.domain.PartnerAdLoadRequest
import com.chartboost.heliumsdk.domain.PartnerAdapter
import com.chartboost.heliumsdk.domain.PartnerConfiguration
import com.chartboost.heliumsdk.domain.PreBidRequest
import java.time.Duration
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PartnerLoadShowTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Load timeouts per format, in milliseconds; only REWARDED is set, which matches the request's
     * format.
     */
    private val controller = PartnerController(mapOf(AdFormat.REWARDED to 1_000L))
    /**
     * Every callback is ignored; the request just needs a listener to be built.
     */
    private val listener = object : AdInteractionListener {
        override fun onImpressionTracked(partnerAd: PartnerAd) {}
        override fun onClicked(partnerAd: PartnerAd) {}
        override fun onExpired(partnerAd: PartnerAd) {}
        override fun onDismissed(partnerAd: PartnerAd, error: ChartboostMediationAdException?) {}
        override fun onRewarded(partnerAd: PartnerAd) {}
    }
    /**
     * The first argument, net, is the key the tests register adapters under in
     * controller.adapters.
     */
    private val request = PartnerAdLoadRequest("net", "rw", "bid1", "net_rw", AdFormat.REWARDED, null, listener)

    /** A partner whose load and show answer after [delayMs] with [outcome]. */
    private inner class Partner(val delayMs: Long, val outcome: () -> PartnerAd) : PartnerAdapter {
        override fun getPartnerId() = "net"
        override fun getPartnerDisplayName() = "Net"
        override fun getAdapterVersion() = "1"
        override fun getPartnerSdkVersion() = "2"
        override fun setGdpr(context: Context, applies: Boolean?, gdprConsentStatus: GdprConsentStatus) {}
        override fun setCcpaConsent(context: Context, hasGrantedCcpaConsent: Boolean, privacyString: String) {}
        override fun setUserSubjectToCoppa(context: Context, isSubjectToCoppa: Boolean) {}
        override suspend fun fetchBidderInformation(context: Context, request: PreBidRequest) = emptyMap<String, String>()
        override suspend fun setUp(context: Context, partnerConfiguration: PartnerConfiguration) = Result.success(Unit)
        override suspend fun invalidate(partnerAd: PartnerAd) = Result.success(partnerAd)
        // Load and show both go through answer, so each waits delayMs and then returns or throws
        // whatever outcome does. A throw escapes before Result.success can wrap it.
        override suspend fun load(context: Context, request: PartnerAdLoadRequest, partnerAdListener: PartnerAdListener) =
            Result.success(answer())
        override suspend fun show(context: Context, partnerAd: PartnerAd) = Result.success(answer())
        private suspend fun answer(): PartnerAd {
            delay(delayMs)
            return outcome()
        }
    }

    /** Runs [block] off the main thread while the main looper serves its Dispatchers.Main work. */
    private fun <T> run(block: suspend CoroutineScope.() -> T): T {
        // async on Dispatchers.IO keeps the block off the test thread, which must stay free to
        // advance the looper. Each round moves the looper clock 5 ms and sleeps 5 ms of real time,
        // so delay calls on IO progress too.
        val job = CoroutineScope(Dispatchers.IO).async(block = block)
        while (!job.isCompleted) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5))
            Thread.sleep(5)
        }
        // getCompleted rethrows if the block failed, so an exception inside the route reaches the
        // test.
        return job.getCompleted()
    }

    private fun load(): Pair<Result<PartnerAd>, Set<Metrics>> {
        // routeLoadWithTimeout reports through result and metrics instead of returning a value;
        // the Ref catches the Result it stores.
        val result = Ref.ObjectRef<Result<PartnerAd>>()
        val metrics = mutableSetOf<Metrics>()
        run { routeLoadWithTimeout(controller, request, metrics, "auction", "line", false, "rewarded", context, result) }
        return result.element to metrics
    }

    /**
     * A success gives a null cause, so the cast throws and the test fails instead of comparing
     * codes.
     */
    private fun error(result: Result<*>) = (result.exceptionOrNull() as ChartboostMediationAdException).chartboostMediationError

    @Test
    fun aLoadWithinTheFormatsTimeoutKeepsTheAd() {
        val ad = PartnerAd("ad", emptyMap(), request)
        // A 10 ms answer is well inside the 1,000 ms timeout, so the same ad object comes back
        // with exactly one successful metric.
        controller.adapters["net"] = Partner(10) { ad }
        val (result, metrics) = load()
        assertSame(ad, result.getOrNull())
        assertTrue(metrics.single().success)
    }

    @Test
    fun aLoadPastTheFormatsTimeoutFailsWithTimeout() {
        // outcome would throw if it were ever reached; the test passes only because the 1,000 ms
        // timeout ends the load long before 5,000 ms.
        controller.adapters["net"] = Partner(5_000) { error("never") }
        assertEquals(ChartboostMediationError.CM_LOAD_FAILURE_TIMEOUT, error(load().first))
    }

    @Test
    fun aLoadWithoutAdapterOrWithAThrowingOneFails() {
        // No adapter is registered yet, since JUnit gives each test a fresh controller.
        assertEquals(ChartboostMediationError.CM_LOAD_FAILURE_ADAPTER_NOT_FOUND, error(load().first))

        // The result carries the generic exception error, while the metric keeps the error code
        // the adapter threw.
        controller.adapters["net"] = Partner(0) { throw ChartboostMediationAdException(ChartboostMediationError.CM_NO_CONNECTIVITY) }
        val (result, metrics) = load()
        assertEquals(ChartboostMediationError.CM_LOAD_FAILURE_EXCEPTION, error(result))
        assertFalse(metrics.single().success)
        assertEquals(ChartboostMediationError.CM_NO_CONNECTIVITY, metrics.single().chartboostMediationError)
    }

    private fun show(partner: Partner, ad: PartnerAd): PartnerController.PartnerShowResult? {
        controller.adapters["net"] = partner
        val shown = Ref.ObjectRef<PartnerController.PartnerShowResult?>()
        // partnerShowJob returns a coroutine block; launching it inside run's scope and joining
        // waits until it has written shown.
        run { launch(block = partnerShowJob(ad, controller, shown, "load", "auction", context)).join() }
        return shown.element
    }

    @Test
    fun aShowThatThrowsIsAFailedShowAndOnePastTheShowTimeoutLeavesNoResult() {
        // Set before both shows so that the 5,000 ms partner below runs well past this one-second
        // limit.
        AppConfigStorage.showTimeoutSeconds = 1
        val ad = PartnerAd("ad", emptyMap(), request)
        // A throw from show still produces a result, whose single metric carries the exception
        // error and the thrown message.
        val failed = show(Partner(0) { throw IllegalStateException("gone") }, ad)!!.metrics.single()
        assertEquals(ChartboostMediationError.CM_SHOW_FAILURE_EXCEPTION, failed.chartboostMediationError)
        assertEquals("gone", failed.chartboostMediationErrorMessage)
        // Past the show timeout nothing is written, so shown stays null.
        assertNull(show(Partner(5_000) { ad }, ad))
    }
}
