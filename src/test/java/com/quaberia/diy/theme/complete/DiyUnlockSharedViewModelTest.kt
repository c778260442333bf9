/*
 * Tests the view model that unlocks the locked parts of a DIY theme before it can be saved. open
 * builds a theme with key "mine", a background, the default button style and a "round" font. It
 * hands that theme to the view model with a lock group and polls until unlockItems is published.
 * The item types follow the locks: 0 for background, 2 for font, 4 for sound. Each item is
 * unlocked by a rewarded ad, and savePartEvent appears only once all are unlocked. The saved part
 * is then written to files/diy/themes/mine.json with isSaved true. Deleting a randomized sound
 * clears it and turns the key sound off.
 */
package com.quaberia.diy.theme.complete

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.android.inputmethod.latin.AudioHapticManager
import com.bralerix.model.CustomTheme2
import com.kika.kikaguide.moduleBussiness.sound.model.Sound
import com.quaberia.diy.theme.complete.model.DiyCompleteTheme
import com.quaberia.diy.theme.create.model.DiyThemeLockGroup
import com.quaberia.diy.theme.res.font.model.DiyFontInfo
import com.quaberia.diy.theme.res.sound.model.DiySoundItem
import diy.theme.DiyResource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import util.system.PrefUtils

@RunWith(RobolectricTestRunner::class)
class DiyUnlockSharedViewModelTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    private fun theme(lockGroup: DiyThemeLockGroup) = DiyCompleteTheme().apply {
        theme = CustomTheme2().apply {
            key = "mine"
            downloadUrl = "bg/sky.jpg"
            setDefaultButtonStyle()
            font = DiyFontInfo("round", false, DiyFontInfo.FontInfo("font/round.ttf", "preview/round"))
        }
        this.lockGroup = lockGroup
    }

    private fun open(lockGroup: DiyThemeLockGroup): DiyUnlockSharedViewModel {
        val vm = DiyUnlockSharedViewModel()
        vm.setCurrentCustomTheme(app, theme(lockGroup))
        // At most 300 passes of 10 ms plus a looper drain; if items never appear, the later !!
        // calls throw.
        for (i in 0 until 300) {
            if (vm.unlockItems.value != null) break
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return vm
    }

    /**
     * The type of each unlock item in list order, e.g. [0, 2, 4] when all three parts are locked.
     */
    private fun DiyUnlockSharedViewModel.types() = unlockItems.value!!.map { it.type }

    @Test
    fun unlocksEachPartByAdRandomizesAndSavesWhenAllAreUnlocked() {
        DiyResource.clearAll()
        // A single sound item makes the random pick certain, so it must come back as "Default".
        DiyResource.setSoundItems(listOf(DiySoundItem(Sound().apply { name = "Default"; type = 0 })))
        val vm = open(DiyThemeLockGroup(bgLocked = true, fontLocked = true, soundLocked = true))
        assertEquals(listOf(0, 2, 4), vm.types())
        // State type 3 goes with locked parts; with no locks the state is 1, as the second test
        // shows.
        assertEquals(3, vm.themeStateEvent.value!!.type)
        // Index 2 is the sound item in the 0, 2, 4 order.
        assertTrue(vm.unlockItems.value!![2].hasRandom)

        vm.randomByItem(vm.unlockItems.value!![2])
        vm.addRandomItem()
        shadowOf(Looper.getMainLooper()).idle()
        // The event gives its content only on the first read; the theme itself must now hold the
        // same sound.
        assertEquals("Default", vm.randomItemResult.value!!.getContentIfNotHandled()!!.sound!!.name)
        assertEquals("Default", vm.getCustomTheme2()!!.sound!!.name)

        vm.unlockByItem(vm.unlockItems.value!![0])
        // A failed reward leaves the item locked.
        vm.onAdRewardResult(false)
        assertFalse(vm.unlockItems.value!![0].hasUnlocked)
        for (item in vm.unlockItems.value!!) {
            // Checked before each unlock, so the save event must appear only after the third and
            // last one.
            assertNull(vm.savePartEvent.value)
            vm.unlockByItem(item)
            vm.onAdRewardResult(true)
        }
        assertNotNull(vm.savePartEvent.value)

        val intent = vm.createPartIntent(app)
        Robolectric.buildActivity(DiyPartSaveActivity::class.java, intent).setup()
        // The file name comes from the theme key "mine" set in theme().
        assertTrue(File(app.filesDir, "diy/themes/mine.json").readText().contains("\"isSaved\":true"))
    }

    @Test
    fun theFontPartFollowsTheFontLockAndNoGroupLocksNothing() {
        assertEquals(listOf(2), open(DiyThemeLockGroup(fontLocked = true)).types())
        assertEquals(listOf(4), open(DiyThemeLockGroup(soundLocked = true)).types())
        val none = open(DiyThemeLockGroup())
        assertEquals(emptyList<Int>(), none.types())
        // With nothing locked the list is empty, the state is 1 and every item counts as unlocked.
        assertEquals(1, none.themeStateEvent.value!!.type)
        assertTrue(none.hasUnlockAllItem())
    }

    @Test
    fun deletingARandomSoundTurnsTheKeySoundOff() {
        // Key sound is switched on first so the test can show that the delete turns it off.
        PrefUtils.putBoolean(app, "pref_sound_on", true)
        val vm = open(DiyThemeLockGroup(soundLocked = true))
        vm.getCustomTheme2()!!.sound = Sound().apply { name = "click" }
        vm.deleteRandomItem(vm.unlockItems.value!![0])
        assertNull(vm.getCustomTheme2()!!.sound)
        assertNull(AudioHapticManager.getInstance().soundPlayer)
        assertFalse(PrefUtils.getBoolean(app, "pref_sound_on", true))
        // "4" is the sound item's type; it is dropped from the unlocked set.
        assertFalse(vm.unlockedArrays.contains("4"))
    }
}
