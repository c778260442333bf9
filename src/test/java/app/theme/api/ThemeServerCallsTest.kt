/*
 * Calls ThemeRepository and FontRepository against a StubServer that is started once for the whole
 * class, and checks what they deliver to their callbacks. Outcome implements both callback
 * interfaces, so one object can collect either a success value or an error. Its await polls the
 * object while idling the main looper, where the results are delivered. The tests cover a theme
 * that is submitted to the "love" category and then removed, lookups by package and by designer,
 * an unknown designer that reports an error, and a font query made while the server is stopped.
 */
package app.theme.api

import android.os.Looper
import app.font.FontRepository
import callback.ApiCallback
import callback.RequestCallback
import com.kika.kikaguide.moduleBussiness.font.model.FontList
import com.kika.kikaguide.moduleBussiness.theme.model.ThemeList
import error.ApiError
import exception.ApiException
import io.reactivex.disposables.Disposable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** The theme and font repositories' calls to the replacement server, as their callers make them. */
@RunWith(RobolectricTestRunner::class)
class ThemeServerCallsTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            StubServer.start()
        }
    }

    /** The one outcome a call reports on the main thread: its value or its error. */
    private class Outcome<T> : ApiCallback<T>, RequestCallback<T> {
        /**
         * Whichever of value or error is set first ends await, and onError and onFailure both
         * write error, so callers tell them apart by casting.
         */
        var value: T? = null
        var error: Exception? = null

        override fun onSuccess(t: T) {
            value = t
        }

        override fun onError(error: ApiError) {
            this.error = error
        }

        override fun onFailure(e: ApiException) {
            error = e
        }

        override fun onSubscribe(d: Disposable) {
        }

        /**
         * Polls up to 500 times with a 20 ms sleep each, about 10 seconds at most. It returns even
         * if nothing arrived, so a later !! or cast fails instead.
         */
        fun await(): Outcome<T> {
            for (i in 0 until 500) {
                if (value != null || error != null) break
                Thread.sleep(20)
                // Each round idles the main looper so that callbacks posted there actually run.
                shadowOf(Looper.getMainLooper()).idle()
            }
            return this
        }
    }

    /**
     * Fetches the theme list for a category key and keeps only the names in server order; the !!
     * makes an error fail the test right here.
     */
    private fun names(key: String) =
        Outcome<ThemeList>().also { ThemeRepository().fetchThemeList(key, it) }.await().value!!.themeList.map { it.name }

    @Test
    fun submittedThemesJoinTheirCategoryUntilRemoved() {
        val repository = ThemeRepository()
        assertEquals(listOf("Hearts", "Roses", "Love Letters"), names("love"))

        val submit = Outcome<com.kika.kikaguide.moduleBussiness.EmptyBean>()
        // After the submit succeeds, "My Love" appears at the end of the love category, after its
        // three original themes.
        repository.submitTheme(hashMapOf("key" to "my_love", "category" to "love", "name" to "My Love"), submit)
        assertNotNull(submit.await().value)
        assertEquals(listOf("Hearts", "Roses", "Love Letters", "My Love"), names("love"))

        // removeTheme takes no callback, so the loop fetches again up to 100 times, 20 ms apart,
        // until the list is back to three names.
        repository.removeTheme("my_love")
        for (i in 0 until 100) {
            if (names("love").size == 3) break
            Thread.sleep(20)
        }
        assertEquals(listOf("Hearts", "Roses", "Love Letters"), names("love"))
    }

    @Test
    fun packageThemesAndDesignersComeByKeyAndAnUnknownDesignerIsAnError() {
        val themes = Outcome<ThemeList>().also { ThemeRepository().fetchPackageThemes("com.kikatech.ime.theme.love.roses", it) }.await()
        assertEquals(listOf("Roses"), themes.value!!.themeList.map { it.name })

        val anna = Outcome<com.kika.kikaguide.moduleBussiness.theme.model.Designer>()
        ThemeRepository().fetchDesigner("anna", anna)
        assertNotNull(anna.await().value)
        val nobody = Outcome<com.kika.kikaguide.moduleBussiness.theme.model.Designer>()
        ThemeRepository().fetchDesigner("nobody", nobody)
        // An unknown designer arrives through onError as an ApiError with code 0, not as a null
        // value.
        assertEquals(0, (nobody.await().error as ApiError).code)
    }

    @Test
    fun fontsComeFromTheServerAndFailWithoutIt() {
        assertNotNull(Outcome<FontList>().also { FontRepository().queryFonts(it) }.await().value)
        // With the server stopped, the query arrives through onFailure as an ApiException with
        // code 0. The finally block restarts the server because @BeforeClass does not run again
        // for later tests.
        StubServer.stop()
        try {
            val failed = Outcome<FontList>().also { FontRepository().queryFonts(it) }.await()
            assertEquals(0, (failed.error as ApiException).code)
        } finally {
            StubServer.start()
        }
    }
}
