/*
 * Tests DiyResource's random part pools against the stub server. Each test first clears all pools
 * and starts the server. Buttons are drawn from unused ones first and come back null when none
 * exist. Items with status 0 are downloaded as zips and unpacked under files/diy/button/<key>,
 * with their style values read from the part. Random sounds skip type 1 and are downloaded, cached
 * and recorded in the user's sounds. copyCustomTheme copies a theme's fields, and a change to the
 * copy leaves the original alone.
 */
package diy.theme

import androidx.test.core.app.ApplicationProvider
import android.app.Application
import com.bralerix.model.CustomTheme2
import com.kika.kikaguide.moduleBussiness.sound.model.Sound
import com.quaberia.diy.theme.res.button.model.ButtonInfo
import com.quaberia.diy.theme.res.button.model.DiyButtonItem
import com.quaberia.diy.theme.res.sound.model.DiySoundItem
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import resource.ResourceCache
import stubserver.StubServer
import util.system.PrefUtils
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DiyResourceTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun start() {
        DiyResource.clearAll()
        StubServer.start()
    }

    /**
     * Defaults give status 1 and no URL; tests pass status 0 plus a zip URL when they expect a
     * download. The thumb is "thumb/<key>".
     */
    private fun button(key: String, status: Int = 1, url: String = "") = DiyButtonItem(key, status, url, "thumb/$key")

    @Test
    fun picksUnusedPartsFirstThenAnyAfterAllWereUsed() = runBlocking {
        DiyResource.setButtonItems(listOf(button("a"), button("b")))
        val first = DiyResource.randomButton()!!.buttonThumbUrl
        val second = DiyResource.randomButton()!!.buttonThumbUrl
        // Two draws from two unused items must return both, in either order.
        assertEquals(setOf("thumb/a", "thumb/b"), setOf(first, second))
        // Once all items were used, a draw may return any of them.
        assertTrue(DiyResource.randomButton()!!.buttonThumbUrl in setOf("thumb/a", "thumb/b"))

        DiyResource.setButtonItems(emptyList())
        // An empty pool gives null rather than throwing.
        assertNull(DiyResource.randomButton())
    }

    @Test
    fun downloadsAndUnzipsAPartFromTheResourceServer() = runBlocking {
        DiyResource.setButtonItems(listOf(button("neon", 0, StubServer.baseUrl() + "files/diy/button/neon.zip")))
        val result = DiyResource.randomButton()!!
        assertEquals("neon", result.info!!.id)
        assertEquals(2, result.keyBorderStyle)
        // Style 2 and opacity 48 must come from the unpacked part, not from the list item.
        assertEquals(48, result.keyBorderOpacity)
        assertTrue(File(app.filesDir, "diy/button/neon/key_normal.png").isFile)

        DiyResource.setButtonItems(listOf(button("gone", 0, StubServer.baseUrl() + "files/diy/button/gone.zip")))
        // When the zip cannot be fetched, the draw gives null.
        assertNull(DiyResource.randomButton())
    }

    @Test
    fun aRandomSoundIsDownloadedInstalledAndTypeOneIsLeftOut() = runBlocking {
        val click = Sound().apply { name = "click"; type = 5; download_url = StubServer.baseUrl() + "files/sound/click.zip" }
        val theme = Sound().apply { name = "theme"; type = 1 }
        DiyResource.setSoundItems(listOf(DiySoundItem(theme), DiySoundItem(click)))
        // The type-1 sound is left out, so only "click" can be picked.
        assertEquals("click", DiyResource.randomSound()!!.name)
        assertTrue(ResourceCache.getInstance().isDownloaded(click))
        assertTrue(PrefUtils.getString(app, "pref_my_sounds", "").contains("\"click\""))
        // A second draw gives the same sound, since it is still the only candidate.
        assertEquals("click", DiyResource.randomSound()!!.name)
    }

    @Test
    fun aCopyKeepsTheThemesPartsAndChangesApart() {
        val origin = CustomTheme2().apply {
            key = "mine"; textColor = 7; keyBorderOpacity = 48
            setKeyBorderStyle(3, ButtonInfo("neon", true))
            sound = Sound().apply { name = "click" }
        }
        val copy = DiyResource.copyCustomTheme(origin)
        assertEquals(listOf("mine", 7, 3, "neon", 48, "click"),
            listOf(copy.key, copy.textColor, copy.keyBorderStyle, copy.buttonInfo!!.id, copy.keyBorderOpacity, copy.sound!!.name))
        copy.setDefaultButtonStyle()
        // Resetting the copy's button style leaves the original's button info at "neon".
        assertEquals("neon", origin.buttonInfo!!.id)
    }
}
