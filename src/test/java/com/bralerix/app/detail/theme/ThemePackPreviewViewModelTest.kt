/*
 * Robolectric tests of the theme-pack preview view model, run against a local stub server. Each
 * test loads the home theme data from the repository, picks the item keyed pack_cyber and gives it
 * to the model. The tests then check the lock state, unlocking by spending a stored voucher, and
 * the download with its progress values and its failure event. Results arrive from other threads,
 * so await alternates idling the main looper with short sleeps until a LiveData value appears.
 */
package com.bralerix.app.detail.theme

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.bralerix.app.data.model.common.Lock
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.app.data.model.theme.pack.toItems
import kd.GsonHelper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import repository.ThemeRepository
import stubserver.StubServer
import java.io.File

/** The theme-pack preview: the lock, the voucher that unlocks it and the download of the pack's files. */
@RunWith(RobolectricTestRunner::class)
class ThemePackPreviewViewModelTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val model = ThemePackPreviewViewModel()

    @Before
    fun setUp() {
        StubServer.start()
        // runBlocking waits for the suspend fetch. The cast throws if any section item is not a
        // ThemePackItem, and first throws if no item has the key pack_cyber.
        model.themePackItem = runBlocking { ThemeRepository.fetchThemePackData("home", 0) }
            .sections!!.toItems().map { it as ThemePackItem }.first { it.key == "pack_cyber" }
    }

    @Test
    fun aLockedPackIsUnlockedByAVoucherThenDownloadsWithProgress() {
        model.checkIfUnlocked(true)
        await { model.checkUnlocked.value != null }
        // The result is false because the pack starts VIP-locked and nothing has unlocked it yet.
        assertEquals(false, model.checkUnlocked.value)

        // One voucher is stored; the unlock spends it, leaving 0, and sets the item's lock to the
        // default.
        GsonHelper.putInt("voucher_amount", 1)
        model.unlockThemePack()
        await { model.itemUnlocked.value != null }
        assertEquals(0, GsonHelper.getInt("voucher_amount", 0))
        assertEquals(Lock.DEFAULT, model.themePackItem!!.lock)

        val progress = mutableListOf<Int>()
        model.downloadProgress.observeForever { progress.add(it) }
        model.download(context)
        await { model.downloadedEvent.value != null }
        // Eight values from 0 to 100, matching 100*k/7 rounded down for k = 0 to 7 (for example k
        // = 1 gives 14 and k = 4 gives 57); the download leaves three files in the cache's
        // downloads directory.
        assertEquals(listOf(0, 14, 28, 42, 57, 71, 85, 100), progress)
        assertEquals(3, File(context.cacheDir, "downloads").list()!!.size)

        // A fresh model given a VIP-locked item with the same key still reports the pack as
        // unlocked, so the unlock outlasts the model instance that made it.
        val reopened = ThemePackPreviewViewModel()
        reopened.themePackItem = ThemePackItem("pack_cyber", "Cyber", null, Lock(Lock.VIP))
        reopened.checkIfUnlocked(true)
        await { reopened.checkUnlocked.value != null }
        assertEquals(true, reopened.checkUnlocked.value)
    }

    @Test
    fun withoutVouchersThePackStaysLocked() {
        model.unlockThemePack()
        shadowOf(Looper.getMainLooper()).idle()
        // With no vouchers stored, itemUnlocked stays null and the item keeps its VIP lock.
        assertNull(model.itemUnlocked.value)
        assertEquals(Lock(Lock.VIP), model.themePackItem!!.lock)
    }

    @Test
    fun aDownloadFailsWhileTheServerIsDown() {
        StubServer.stop()
        model.download(context)
        await { model.downloadFailedEvent.value != null }
        // The server is started again before the last check, which confirms that no success event
        // followed the failure.
        StubServer.start()
        assertNull(model.downloadedEvent.value)
    }

    /**
     * Polls up to 100 times with 50 ms sleeps, about five seconds plus idling time, and throws
     * AssertionError if the condition never holds.
     */
    private fun await(done: () -> Boolean) {
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }
}
