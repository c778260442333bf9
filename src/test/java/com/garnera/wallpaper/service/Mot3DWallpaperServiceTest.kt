/*
 * Creates the wallpaper engine of `Mot3DWallpaperService` and reads the scene commands it logs
 * under the `UnityPlayer` tag. On creation the engine is expected to load (1;1). After new shared
 * wallpaper info is written and the changed broadcast is sent, it is expected to load the new
 * scene type and emoji.
 */
package com.garnera.wallpaper.service

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.garnera.wallpaper.model.toMotWallpaperInfo
import kotlinx.coroutines.runBlocking
import mot.wallpaper.repository.Mot3DRepository
import mot.wallpaper.repository.motItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class Mot3DWallpaperServiceTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    /**
     * Returns the message of each log line under that tag, in the order they were logged.
     */
    private fun scenes() = ShadowLog.getLogsForTag("UnityPlayer").map { it.msg }

    @Test
    fun wallpaperPlaysTheSavedSceneAndReloadsOnChange() {
        val engine = Robolectric.setupService(Mot3DWallpaperService::class.java).onCreateEngine()
        engine.onCreate(null)
        assertEquals(listOf("ChangeManager.LoadNewSceneAndTexture(1;1)"), scenes())
        runBlocking { Mot3DRepository.writeSharedWallpaperInfo(app, motItem("a", sceneType = 2, emoji = 5).toMotWallpaperInfo()) }
        // The broadcast is sent requiring `PERMISSION_NOTIFY`, so the app, which receives it, must
        // hold that permission or the receiver is skipped.
        shadowOf(app).grantPermissions(Mot3DWallpaperService.PERMISSION_NOTIFY)
        app.sendBroadcast(Intent(Mot3DWallpaperService.ACTION_CHANGED), Mot3DWallpaperService.PERMISSION_NOTIFY)
        // The receiver runs on the main looper, so idling is needed before the new load shows up.
        shadowOf(Looper.getMainLooper()).idle()
        // `2;5` comes from the `sceneType = 2` and `emoji = 5` written above.
        assertEquals("ChangeManager.LoadNewSceneAndTexture(2;5)", scenes().last())
    }
}
