/*
 * Robolectric tests of the avatar picker against a local stub server that is started before each
 * test. The first test enters through the launcher intent: the entry activity finishes itself and
 * the intent it started opens the avatar screen. That screen loads 15 avatars, stores the second
 * one in preferences when it is tapped, and on its action button opens the bios screen and
 * finishes. The second test runs with the server stopped: the error state shows a retry view and
 * back closes the screen. The finally block restarts the server for the tests that follow.
 */
package com.quaberia.diy.ins.activity

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import callatix.CallaTixLauncher
import config.ConfigSync
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import stubserver.StubServer
import util.system.PrefUtils

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class CallaTixAvatarActivityTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun start() {
        StubServer.start()
    }

    /**
     * Up to 500 passes of 10 ms sleep plus a looper drain, about 5 seconds; on timeout it returns
     * quietly, so the assertion that follows reports the failure.
     */
    private fun await(done: () -> Boolean) {
        for (i in 0 until 500) {
            if (done()) return
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun opensThroughTheLauncherPagesAvatarsAndKeepsTheChosenOne() {
        val entry = Robolectric.buildActivity(CallaTixActivity::class.java, CallaTixLauncher.createIntent(app, "home")).setup().get()
        // The entry activity hands over and finishes; the intent it started is the one used to
        // build the avatar screen.
        assertTrue(entry.isFinishing)
        val a = Robolectric.buildActivity(CallaTixAvatarActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val list = a.findViewById<RecyclerView>(R.id.rvAvatar)
        // the first page fills the screen, so the list asks for the next one at once
        await { list.adapter!!.itemCount == 15 && list.findViewHolderForAdapterPosition(1) != null }
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.ContentGroup).visibility)
        // Draining the looper once more and checking 15 again shows that no further page was
        // appended after the wait.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(15, list.adapter!!.itemCount)

        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Adapter position 1 is the second avatar, so the saved config must name avatar02.
        assertTrue(PrefUtils.getString(app, "pref_calla_tix_config", "").contains("avatar02"))

        a.findViewById<View>(R.id.flAction).performClick()
        // The action button opens the bios step and closes this screen.
        assertEquals(CallaTixBiosActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(a.isFinishing)
    }

    @Test
    fun withoutTheServerItShowsTheErrorAndBackDropsTheProfile() {
        StubServer.stop()
        try {
            // The sync runs while the server is down, so the screen starts without fresh server
            // data.
            ConfigSync.sync()
            val a = Robolectric.buildActivity(CallaTixAvatarActivity::class.java).setup().get()
            val retry = a.findViewById<View>(R.id.tv_page_status_retry)
            await { retry.visibility == View.VISIBLE }
            assertEquals(View.VISIBLE, retry.visibility)
            a.findViewById<View>(R.id.ivBack).performClick()
            assertTrue(a.isFinishing)
        } finally {
            // Restarted even when an assertion fails, so later tests still find the server.
            StubServer.start()
        }
    }
}
