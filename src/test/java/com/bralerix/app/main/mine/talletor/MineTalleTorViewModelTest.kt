/*
 * Robolectric tests for MineTalleTorViewModel, the list of the user's own text art. Each test
 * writes a DIY file and a downloads file into filesDir, then checks the grouped list the model
 * builds, the pack previews it fetches from StubServer, deletion, and the edit flag. talleTorList
 * holds pairs of a group id and its items, and group 2 holds the packs. Results arrive
 * asynchronously, so each check polls the LiveData while idling the main looper.
 */
package com.bralerix.app.main.mine.talletor

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.bralerix.app.data.model.common.Item
import com.bralerix.request.RequestManager
import com.quaberia.diy.talletor.model.create.TalleTorFeedItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MineTalleTorViewModelTest {

    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()

    /**
     * Runs before each test, so both files are rewritten and every test starts from the same two
     * DIY entries and twelve packs.
     */
    @Before
    fun data() {
        StubServer.start()
        RequestManager.getInstance().init(app)
        // d2 carries lock 1, and the first test expects only d1 to be listed, so locked DIY
        // entries are left out of the list.
        File(app.filesDir, "diy_text_art.json").writeText(
            """[{"key":"d1","content":"(*_*)","lock":0},{"key":"d2","content":"(^o^)","lock":1}]""")
        // 11 text-art packs (the server knows all but t5), a kaomoji pack, one text art
        val packs = (1..11).joinToString(",") { """{"key":"t$it","type":3}""" }
        File(app.filesDir, "kaomoji_downloads.json").writeText(
            """{"packs":[$packs,{"key":"k1","type":1}],"items":[{"name":"Smile","contentKey":"s1","type":3}]}""")
    }

    /**
     * Returns the first list value that done accepts, trying up to 500 times with 20 ms between
     * tries; after that it returns the current value, and throws a NullPointerException if nothing
     * was ever posted.
     */
    private fun MineTalleTorViewModel.await(done: (List<Pair<Long, List<Item>>>) -> Boolean): List<Pair<Long, List<Item>>> {
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            val list = talleTorList.value
            if (list != null && done(list)) return list
            Thread.sleep(20)
        }
        return talleTorList.value!!
    }

    /**
     * Keeps only the KaomojiPackItem rows of group 2; the tests expect exactly t1 to t11 here, so
     * the type-1 pack k1 does not appear among them.
     */
    private fun packs(list: List<Pair<Long, List<Item>>>) =
        list.first { it.first == 2L }.second.filterIsInstance<KaomojiPackItem>()

    @Test
    fun listsFreeDiyAndDownloadedTextArtAndFillsPreviewsInBatchesOfTen() {
        val model = MineTalleTorViewModel()
        model.loadTalleTorList()
        // Waits on the eleventh pack: previews are filled ten at a time, so t11 comes from the
        // second batch, and a filled t11 means both batches are done.
        val list = model.await { packs(it)[10].preview != null }

        assertEquals(listOf("d1"), list[0].second.filterIsInstance<TalleTorFeedItem>().map { it.key })
        assertEquals(1, model.getCustomItemCount())
        assertEquals("s1", (list[1].second[0] as KaomojiSingleItem).profile.contentKey)
        val packs = packs(list)
        assertEquals((1..11).map { "t$it" }, packs.map { it.profile.key })
        assertEquals("preview of t1", packs[0].preview)
        // t5 is the one key the server does not know, so its preview stays null while the packs
        // around it are filled.
        assertNull(packs[4].preview)
        assertEquals("preview of t11", packs[10].preview)
    }

    @Test
    fun deleteRemovesTheItemAndKeepsEditingUntilFinished() {
        val model = MineTalleTorViewModel()
        model.loadTalleTorList()
        // The predicate is true at once, so this returns the first list that was posted.
        val list = model.await { true }
        // Removes the second entry of the first group; the next wait expects that group to shrink
        // to one entry, and getCustomItemCount later reads 0.
        model.deleteItem(list[0].second[1])
        model.await { it[0].second.size == 1 }
        // Deletes t1 by the object from the first list; the remaining ten packs are expected to
        // stay in edit mode until finishEdit is called.
        model.deleteItem(packs(list)[0])
        val after = model.await { packs(it).size == 10 }
        assertEquals(true, packs(after).all { it.edit })
        assertEquals(10, packs(after).size)
        assertEquals(0, model.getCustomItemCount())

        // finishEdit is expected to clear edit on every pack, as the next assertion checks.
        model.finishEdit()
        assertEquals(false, packs(model.await { true }).any { it.edit })
    }
}
