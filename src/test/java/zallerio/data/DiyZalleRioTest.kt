/*
 * Checks the DIY font store and the screens built on it. DiyZalleRioDBSource inserts, updates,
 * queries and deletes font rows, and DiyZalleRioDataParser turns a sections JSON into per-letter
 * option groups. MineZalleRioViewModel lists DIY and added fonts and deletes them. After every
 * test, clear() empties the table and removes the circled style, so no test sees rows or a style
 * left by another.
 */
package zallerio.data

import com.bralerix.app.main.mine.zallerio.MineZalleRioItem
import com.bralerix.app.main.mine.zallerio.MineZalleRioViewModel
import com.bralerix.zallerio.ZalleRioManager
import com.bralerix.zallerio.ZalleRioTest
import com.bralerix.modularization.ZalleRio
import com.quaberia.diy.zallerio.model.create.DiyZalleRioResource
import com.quaberia.diy.zallerio.model.create.ZalleRioItemExtra
import com.quaberia.diy.zallerio.model.create.ZalleRioItemLetter
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class DiyZalleRioTest {

    private val source = DiyZalleRioDBSource(DiyZalleRioDataParser())

    private fun font(key: String, time: Long, preview: String) = DiyZalleRioResource(
        key, "name $key", time, time,
        ZalleRioItemLetter(('a'..'z').map { "$it$it" }, emptyList(), preview), 0, ZalleRioItemExtra.empty()
    )

    @After
    fun clear() = runBlocking {
        source.queryZalleRioList(false).forEach { source.deleteZalleRio(it.key) }
        ZalleRio.getInstance().removeZalleRioStyle("circled", null)
    }

    @Test
    fun diyFontsRoundTripThroughTheTable() = runBlocking {
        assertEquals(1, source.insertZalleRio(font("a", 1, "aa")))
        assertEquals(1, source.insertZalleRio(font("b", 2, "bb")))
        // Updating key "a" replaces its preview and reports one changed row, so the query below
        // reads "AA".
        assertEquals(1, source.updateZalleRio(font("a", 3, "AA")))
        assertEquals("AA", source.queryZalleRio("a")!!.letters.preview)
        assertEquals(listOf("a", "b"), source.queryZalleRioList(true).map { it.key })
        val styles = source.queryWrapperZalleRioList()
        assertEquals("bb", styles[1].preview)
        // A font with lowercase letters only is wrapped as a DIY resource that supports lower case
        // but not upper case.
        assertTrue(styles[1].isDiyResource && styles[1].isSupportLowCase && !styles[1].isSupportUpperCase)
        assertEquals(1, source.deleteZalleRio("a"))
        assertNull(source.queryZalleRio("a"))
        assertEquals(listOf("b"), source.queryZalleRioList(false).map { it.key })
    }

    @Test
    fun letterOptionsNeedAllTwentySixLetters() {
        val parser = DiyZalleRioDataParser()
        val item = """{"zallerioContent":{"lowerCase":["x","y"],"upperCase":["X"]}}"""
        val json = """{"data":{"sections":[{"items":[${List(26) { item }.joinToString(",")}]}]}}"""
        // With 26 items the groups map to letters by position, so group 1 is "B". Case 1 takes
        // each item's upperCase list and case 0 its lowerCase list.
        val upper = parser.parseOptionGroups(json, 1)
        assertEquals(26, upper.size)
        assertEquals("B", upper[1].character)
        assertEquals(listOf("X"), upper[1].options.map { it.option })
        assertEquals(listOf("x", "y"), parser.parseOptionGroups(json, 0)[0].options.map { it.option })
        // With 25 items no groups come back, the same result as for text that is not JSON.
        assertTrue(parser.parseOptionGroups(json.replaceFirst("$item,", ""), 0).isEmpty())
        assertTrue(parser.parseOptionGroups("not json", 0).isEmpty())
    }

    @Test
    fun mineListsDiyAndAddedFontsAndDeletingTheOneInUseTypesPlainAgain() = runBlocking {
        source.insertZalleRio(font("a", 1, "aa"))
        val style = ZalleRioTest.circled(true)
        ZalleRioManager.getInstance().addResource(style)
        ZalleRio.getInstance().writeZalleRioStyle(ApplicationProvider.getApplicationContext(), "circled", style)

        val model = MineZalleRioViewModel()
        var diy: List<MineZalleRioItem>? = null
        var added: List<MineZalleRioItem>? = null
        // The view model's lists arrive asynchronously. This polls up to 100 times, 50 ms apart,
        // idling the main looper each time, until the added list is set.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            diy = model.diyCoolFonts.value
            added = model.zalleRioAdded.value
            if (added != null) break
            Thread.sleep(50)
        }
        assertEquals(listOf(MineZalleRioItem.NEW_FONT, MineZalleRioItem.DIY_FONT), diy!!.map { it.type })
        assertEquals(listOf(style.preview), added!!.map { it.preview })

        // Deleting the added style that is in use clears the current style, so 'c' maps back to
        // plain "c", and it empties the added fonts.
        model.deleteItem(added[0])
        assertEquals("", ZalleRio.getInstance().zalleRioStyle)
        assertEquals("c", ZalleRio.getInstance().getZalleRioCode('c'.code, false))
        assertTrue(ZalleRioManager.getInstance().addedCoolFonts.isEmpty())
    }
}
