/*
 * Walks the theme repository's offset-paged feed against StubServer, which the companion starts
 * once before any test in the class runs. Each call passes the offset that the previous page
 * returned. A feed name the server does not serve must fail with an HTTP error.
 */
package repository

import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.app.data.model.theme.pack.toItems
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import stubserver.StubServer

/** The theme-pack feed of the replacement theme server, page by page, as the feed's list asks for it. */
@RunWith(RobolectricTestRunner::class)
class ThemeRepositoryTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            StubServer.start()
        }
    }

    @Test
    fun theFeedComesInPagesUntilAnEmptyOne() = runBlocking {
        val first = ThemeRepository.fetchThemePackData("home", 0)
        val titles = first.sections!!.toItems().map { (it as ThemePackItem).title }
        assertEquals(10, titles.size)
        assertEquals("Sakura", titles[0])

        // Offset 0 gave ten packs and this call gives the last two. The call after that returns
        // sections with no items, not an error, so the feed holds twelve packs in all.
        val last = ThemeRepository.fetchThemePackData("home", first.offset)
        assertEquals(listOf("Forest", "Snow"), last.sections!!.toItems().map { (it as ThemePackItem).title })
        assertEquals(emptyList<Any>(), ThemeRepository.fetchThemePackData("home", last.offset).sections!!.toItems())
    }

    @Test(expected = HttpException::class)
    fun anUnknownFeedFails() {
        runBlocking { ThemeRepository.fetchThemePackData("nothing", 0) }
    }
}
