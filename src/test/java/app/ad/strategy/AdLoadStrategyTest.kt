/*
 * Tests when each ad load strategy lets a freshly loaded unit be dispatched, given the units still
 * loading. Priorities 3, 2 and 1 make high, mid and low; the hybrid strategy's window runs on the
 * main looper, so idleFor advances it.
 */
package app.ad.strategy

import android.os.Looper
import com.kk.adpack.config.AdUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AdLoadStrategyTest {

    private val high = AdUnit("high", 0, priority = 3)
    private val mid = AdUnit("mid", 0, priority = 2)
    private val low = AdUnit("low", 0, priority = 1)

    @Test
    fun alwaysDispatchesAtOnce() {
        assertTrue(AlwaysDispatchStrategy.shouldDispatchAdLoaded(low, listOf(high)))
    }

    @Test
    fun priorityFirstWaitsForEqualOrHigherPendingUnits() {
        // Priority-first dispatches only when every pending unit ranks lower: mid with [low] goes,
        // but mid2 at equal priority 2, or high at 3, holds it back.
        assertTrue(PriorityFirstStrategy.shouldDispatchAdLoaded(low, emptyList()))
        assertTrue(PriorityFirstStrategy.shouldDispatchAdLoaded(mid, listOf(low)))
        assertFalse(PriorityFirstStrategy.shouldDispatchAdLoaded(mid, listOf(low, AdUnit("mid2", 0, priority = 2))))
        assertFalse(PriorityFirstStrategy.shouldDispatchAdLoaded(mid, listOf(high)))
    }

    @Test
    fun hybridWaitsOnlyWithinThePriorityDuration() {
        val strategy = HybridLoadStrategy(3000)
        strategy.onLoadStart()
        // Within 3000 ms of onLoadStart the hybrid waits for higher pending units; once idleFor
        // passes the window, low goes even with high pending.
        assertFalse(strategy.shouldDispatchAdLoaded(low, listOf(high)))
        assertTrue(strategy.shouldDispatchAdLoaded(high, listOf(low)))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000))
        assertTrue(strategy.shouldDispatchAdLoaded(low, listOf(high)))
    }

    @Test
    fun hybridCallsBackAtTheEndOfTheDurationUnlessAnAdWasDispatched() {
        var calls = 0
        val strategy = HybridLoadStrategy(3000)
        strategy.setCallback { calls++ }
        strategy.onLoadStart()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000))
        strategy.onLoadStart()
        strategy.shouldDispatchAdLoaded(high, emptyList())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000))
        // The first window ends with nothing dispatched and calls back once; in the second, high
        // was dispatched, so its end adds no call.
        assertEquals(1, calls)
    }
}
