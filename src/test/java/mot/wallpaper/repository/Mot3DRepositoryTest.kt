/*
 * Tests Mot3DRepository. Device support depends on the first ABI being arm64-v8a and on the SDK
 * level. Scene params are written as "sceneType;emoji", and can be stored and read back through
 * the shared file. The unlocked list is kept newest first without repeats. A pending result is
 * handed out once. motItem builds the wallpaper items used throughout, with a video lock.
 */
package mot.wallpaper.repository

import android.app.Application
import android.os.Build
import androidx.test.core.app.ApplicationProvider
import com.bralerix.app.data.model.common.Lock
import com.garnera.wallpaper.model.MotWallpaperItem
import com.garnera.wallpaper.model.UnityImage
import com.garnera.wallpaper.model.toMotWallpaperInfo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.util.ReflectionHelpers

/**
 * Defaults are sceneType 1 and emoji 3; the title is "Title <key>".
 */
fun motItem(key: String, sceneType: Int = 1, emoji: Int = 3) =
    MotWallpaperItem(key, "Title $key", 0, "", "", UnityImage("f", "fun", emoji, sceneType), Lock(Lock.VIDEO))

@RunWith(RobolectricTestRunner::class)
class Mot3DRepositoryTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun deviceSupportNeedsApi30AndArm64First() {
        ReflectionHelpers.setStaticField(Build::class.java, "SUPPORTED_ABIS", arrayOf("arm64-v8a", "armeabi-v7a"))
        assertTrue(Mot3DRepository.isDeviceSupported())
        // arm64-v8a in second place is not enough; it must come first.
        ReflectionHelpers.setStaticField(Build::class.java, "SUPPORTED_ABIS", arrayOf("x86_64", "arm64-v8a"))
        assertFalse(Mot3DRepository.isDeviceSupported())
        ReflectionHelpers.setStaticField(Build::class.java, "SUPPORTED_ABIS", arrayOf("arm64-v8a"))
        val sdk = Build.VERSION.SDK_INT
        // SDK 29 is rejected even with arm64 first; the old value is restored in finally because
        // the static field would otherwise stay changed for later tests.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 29)
        try {
            assertFalse(Mot3DRepository.isDeviceSupported())
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
    }

    @Test
    fun sceneParamsAreSceneTypeAndEmojiAndAreReadBack() = runBlocking {
        // Before anything is written, the read gives "1;1".
        assertEquals("1;1", Mot3DRepository.readAssetContent(app))
        assertEquals("2;5", motItem("a", sceneType = 2, emoji = 5).toMotWallpaperInfo().resParams)
        val other = motItem("b", sceneType = 0, emoji = 5).toMotWallpaperInfo()
        // Scene type 0 is written as 1, so the params are "1;5" and not "0;5".
        assertEquals("1;5", other.resParams)
        assertTrue(Mot3DRepository.writeSharedWallpaperInfo(app, other))
        assertEquals("1;5", Mot3DRepository.readAssetContent(app))
    }

    @Test
    fun unlockedListKeepsLatestFirstWithoutRepeats() = runBlocking {
        assertTrue(Mot3DRepository.getUnlockWallpapers(app).isEmpty())
        Mot3DRepository.saveWallpaperItem(app, motItem("a"))
        Mot3DRepository.saveWallpaperItem(app, motItem("b"))
        // Saving "a" again moves it to the front instead of adding a second copy: a, b, a gives
        // [a, b].
        Mot3DRepository.saveWallpaperItem(app, motItem("a"))
        assertEquals(listOf("a", "b"), Mot3DRepository.getUnlockWallpapers(app).map { it.key })
        Mot3DRepository.deleteWallpaperItem(app, motItem("a"))
        // Compared as whole items, so the stored entry must equal a freshly built motItem("b").
        assertEquals(listOf(motItem("b")), Mot3DRepository.getUnlockWallpapers(app))
    }

    @Test
    fun pendingResultIsHandedOverOnce() {
        Mot3DRepository.setPendingResult("applied")
        assertEquals("applied", Mot3DRepository.getPendingResult())
        // The first read clears it; the second gives an empty string.
        assertEquals("", Mot3DRepository.getPendingResult())
    }
}
