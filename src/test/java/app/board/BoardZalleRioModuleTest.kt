/*
 * Drives the BOARD_ZALLERIO board inside a live ImeSession: fonts listed from StubServer, fonts
 * added on their ZalleRioContentActivity page, fonts made and edited in DiyZalleRioActivity, and
 * the letters typed once one is applied. Each test starts the stub server, opens the board through
 * FunLayoutSizes and polls with await while the grid fills asynchronously. removeStyle then clears
 * the kept styles and saved DIY fonts, so the next test begins without them.
 */
package app.board

import android.content.Intent
import android.os.Looper
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import board.BoardType
import com.android.inputmethod.latin.ImeSession
import com.bralerix.app.main.MainActivity
import com.bralerix.modularization.ZalleRio
import com.bralerix.zallerio.ZalleRioContentActivity
import com.bralerix.zallerio.ZalleRioManager
import com.bralerix.zallerio.model.ZalleRioResouce
import com.quaberia.diy.zallerio.DiyZalleRioActivity
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import diy.DiyCoolFontNavigator
import diystore.DiyZalleRioRepository
import kotlinx.coroutines.runBlocking
import layout.FunLayoutSizes
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class BoardZalleRioModuleTest {

    /**
     * Preview text registered for the "bold" resource in the first test, and expected as the
     * grid's second item.
     */
    private val bold = "𝐂𝐨𝐨𝐥 𝐅𝐨𝐧𝐭𝐬"

    /**
     * Removes the "bold" and "double" styles and every saved DIY font, after restarting
     * StubServer, which one test leaves stopped.
     */
    @After
    fun removeStyle() {
        ZalleRio.getInstance().removeZalleRioStyle("bold", null)
        ZalleRio.getInstance().removeZalleRioStyle("double", null)
        StubServer.start()
        runBlocking { DiyZalleRioRepository.getDiyCoolFonts().forEach { DiyZalleRioRepository.deleteByKey(it.key) } }
    }

    /**
     * Polls up to 100 times, idling the main looper and then sleeping 50 ms so work on other
     * threads can progress: about 5 s before it fails with "timed out".
     */
    private fun await(done: () -> Boolean) {
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the given one; returns
     * null when none does.
     */
    private fun findText(view: View, text: String): TextView? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
        else -> null
    }

    /**
     * Reads tv_preview of each child the grid has laid out, in order; items not attached yet are
     * not in the list.
     */
    private fun previews(grid: RecyclerView) =
        (0 until grid.childCount).map { grid.getChildAt(it).findViewById<TextView>(R.id.tv_preview).text.toString() }

    @Test
    fun menuOpensTheServersFontsAndATappedAddedFontStylesTypedLetters() {
        StubServer.start()
        val session = ImeSession(InputType.TYPE_CLASS_TEXT, 0)
        // Registered before the menu opens, so the board lists it with the fetched fonts.
        ZalleRioManager.getInstance().addResource(ZalleRioResouce("bold", bold, true, true))
        FunLayoutSizes.showBoard(BoardType.BOARD_MENU, null)
        ImeSession.idle()
        (findText(session.inputView, "Cool Font")!!.parent as View).performClick()
        val grid = session.inputView.findViewById<RecyclerView>(R.id.recycler_view)
        // Waits until four items are laid out; bold is expected second.
        await { grid.childCount == 4 }
        assertEquals(listOf("Ⓒⓞⓞⓛ Ⓕⓞⓝⓣⓢ", bold, "ℂ𝕠𝕠𝕝 𝔽𝕠𝕟𝕥𝕤", "𝙲𝚘𝚘𝚕 𝙵𝚘𝚗𝚝𝚜"), previews(grid))
        // The first item shows iv_state while the added bold item hides it; tapping the first
        // opens its detail page, and tapping the added one applies it at once.
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById<View>(R.id.iv_state).visibility)
        assertEquals(View.GONE, grid.getChildAt(1).findViewById<View>(R.id.iv_state).visibility)

        grid.getChildAt(0).performClick()
        // nextStartedActivity takes the intent the tap launched off the application's recorded
        // queue.
        val detail = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(ZalleRioContentActivity::class.java.name, detail.component!!.className)
        grid.getChildAt(1).performClick()
        ImeSession.idle()
        // Tapping an added font closes the board and brings the keys back, and typed letters then
        // come out in its style.
        assertTrue(FunLayoutSizes.isInputBoardShown())
        session.type("hi")
        assertEquals("𝐡𝐢", session.text())
    }

    @Test
    fun aServerFontAddedOnItsPageIsListedAsAddedAndTypedIn() {
        StubServer.start()
        val session = ImeSession(InputType.TYPE_CLASS_TEXT, 0)
        FunLayoutSizes.showBoard(BoardType.BOARD_ZALLERIO, null)
        val grid = session.inputView.findViewById<RecyclerView>(R.id.recycler_view)
        await { grid.childCount == 4 }
        grid.getChildAt(2).performClick()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // The detail page is built from the launched intent; its add button finishes it.
        val page = Robolectric.buildActivity(ZalleRioContentActivity::class.java, started).setup().get()
        page.findViewById<View>(R.id.btn_zallerio_add).performClick()
        assertTrue(page.isFinishing)

        // Hiding and reopening the board makes it list again, now with five items and the added
        // font at the front.
        FunLayoutSizes.hideBoard(BoardType.BOARD_ZALLERIO)
        FunLayoutSizes.showBoard(BoardType.BOARD_ZALLERIO, null)
        val added = session.inputView.findViewById<RecyclerView>(R.id.recycler_view)
        await { added.childCount == 5 }
        assertEquals("ℂ𝕠𝕠𝕝 𝔽𝕠𝕟𝕥𝕤", previews(added)[0])
        session.inputView.findViewById<View>(R.id.back_btn).performClick()
        ImeSession.idle()
        session.type("hi")
        assertEquals("𝕙𝕚", session.text())
    }

    @Test
    fun fontsFetchedOnceAreShownWithoutTheServerForThirtyMinutes() {
        StubServer.start()
        val session = ImeSession(InputType.TYPE_CLASS_TEXT, 0)
        FunLayoutSizes.showBoard(BoardType.BOARD_ZALLERIO, null)
        await { session.inputView.findViewById<RecyclerView>(R.id.recycler_view).childCount == 4 }
        session.inputView.findViewById<View>(R.id.back_btn).performClick()
        // With the server stopped, the second opening can only fill its four items from what the
        // first fetch kept.
        StubServer.stop()

        FunLayoutSizes.showBoard(BoardType.BOARD_ZALLERIO, null)
        await { session.inputView.findViewById<RecyclerView>(R.id.recycler_view).childCount == 4 }
        FunLayoutSizes.hideBoard(BoardType.BOARD_ZALLERIO)

        // 31 minutes passes the 30 the test name allows, so the next opening loads again: the
        // loading bar shows, then hides, and the grid stays visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31))
        FunLayoutSizes.showBoard(BoardType.BOARD_ZALLERIO, null)
        await { session.inputView.findViewById<View>(R.id.loading_bar).visibility == View.VISIBLE }
        await { session.inputView.findViewById<View>(R.id.loading_bar).visibility == View.GONE }
        assertEquals(View.VISIBLE, session.inputView.findViewById<View>(R.id.recycler_view).visibility)
    }

    @Test
    fun diyButtonMakesAFontThatTheBoardListsBeforeTheServersFonts() {
        StubServer.start()
        val session = ImeSession(InputType.TYPE_CLASS_TEXT, 0)
        FunLayoutSizes.showBoard(BoardType.BOARD_ZALLERIO, null)
        ImeSession.idle()
        session.inputView.findViewById<View>(R.id.iv_diy_action).performClick()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val diy = Robolectric.buildActivity(DiyZalleRioActivity::class.java, started).setup().get()
        await { diy.findViewById<View>(R.id.btn_diy_save) != null }
        val preview = diy.findViewById<TextView>(R.id.tv_diy_preview)
        assertEquals("Ⓒⓞⓞⓛ Ⓕⓞⓝⓣⓢ", preview.text.toString())
        findText(diy.window.decorView, "𝐨")!!.performClick()
        // Picking the option labelled "𝐨" changes only the o letters of the preview, as the
        // expected text shows.
        assertEquals("Ⓒ𝐨𝐨ⓛ Ⓕ𝐨ⓝⓣⓢ", preview.text.toString())
        diy.findViewById<View>(R.id.btn_diy_save).performClick()
        await { diy.isFinishing }

        FunLayoutSizes.showBoard(BoardType.BOARD_ZALLERIO, null)
        val grid = session.inputView.findViewById<RecyclerView>(R.id.recycler_view)
        await { grid.childCount == 5 }
        // The saved DIY font is listed first, ahead of the four others.
        assertEquals("Ⓒ𝐨𝐨ⓛ Ⓕ𝐨ⓝⓣⓢ", previews(grid)[0])
    }

    /** Opens the DIY screen, picks the option when given one, saves and waits till it is closed. */
    private fun saveDiy(intent: Intent, option: String?) {
        val diy = Robolectric.buildActivity(DiyZalleRioActivity::class.java, intent).setup().get()
        await { diy.findViewById<View>(R.id.btn_diy_save) != null }
        // A null option keeps the editor's defaults; otherwise the TextView with exactly that text
        // is clicked, and the test fails with a null-pointer if none matches.
        option?.let { findText(diy.window.decorView, it)!!.performClick() }
        diy.findViewById<View>(R.id.btn_diy_save).performClick()
        await { diy.isFinishing }
    }

    @Test
    fun theDiyFontInUseTypesItsChangedLettersAlsoAfterARestartAndPlainOnesOnceDeleted() {
        StubServer.start()
        val app = RuntimeEnvironment.getApplication()
        val session = ImeSession(InputType.TYPE_CLASS_TEXT, 0)
        // A DIY font saved from empty extras with no option keeps its defaults, which style both s
        // and o, as the first typing assert shows.
        saveDiy(DiyCoolFontNavigator.buildIntent(app, DiyCoolFontNavigator.buildExtras("")), null)
        FunLayoutSizes.showBoard(BoardType.BOARD_ZALLERIO, null)
        val grid = session.inputView.findViewById<RecyclerView>(R.id.recycler_view)
        await { grid.childCount == 5 }
        grid.getChildAt(0).performClick()
        ImeSession.idle()
        session.type("so")
        assertEquals("ⓢⓞ", session.text())

        val main = Robolectric.buildActivity(MainActivity::class.java, MainActivity.newIntent(app, 4)).setup().get()
        main.findViewById<ViewPager2>(R.id.mine_pager).setCurrentItem(2, false)
        await { main.findViewById<RecyclerView>(R.id.rvFontList)?.childCount == 2 }
        val fonts = main.findViewById<RecyclerView>(R.id.rvFontList)
        // The second row of rvFontList in MainActivity opens the editor for this font, where
        // saveDiy changes its o.
        fonts.getChildAt(1).performClick()
        saveDiy(shadowOf(main).nextStartedActivity, "𝐨")
        // the next start: the module reads back the kept fonts and the one in use
        ZalleRioManager.getInstance().applyResource(null)
        com.bralerix.zallerio.ZalleRio.sZalleRioStyle = ""
        ZalleRio.getInstance().init()
        session.type("so")
        // The first "so" keeps its old letters, while the second is typed with the edited o, so
        // the applied font was read back with the change.
        assertEquals("ⓢⓞⓢ𝐨", session.text())

        fonts.getChildAt(1).findViewById<View>(R.id.btn_mine_delete).performClick()
        // Deleting the font from its row clears the applied style, and letters are then typed
        // plain.
        await { ZalleRio.getInstance().zalleRioStyle.isEmpty() }
        session.type("so")
        assertEquals("ⓢⓞⓢ𝐨so", session.text())
    }
}
