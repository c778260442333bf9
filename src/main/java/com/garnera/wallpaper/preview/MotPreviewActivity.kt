/*
 * Reads the wallpaper item from the launching intent and closes at once if it is missing.
 * Otherwise it hosts a UnityPlayer as the whole content view and sends it the item's route, scene
 * and parameters. Mot3DRepository supplies the close and download buttons. Download opens
 * MotDetailActivity with the same item and the page name. Touch events that arrive through
 * FakeTouchListener are forwarded to the player, and the player is destroyed with the activity.
 */
package com.garnera.wallpaper.preview

import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import androidx.appcompat.app.AppCompatActivity
import com.garnera.wallpaper.model.MotWallpaperItem
import com.garnera.wallpaper.model.toMotWallpaperInfo
import com.garnera.wallpaper.unlock.MotDetailActivity
import com.unity3d.player.IUnityPlayerLifecycleEvents
import com.unity3d.player.UnityPlayer
import intentutil.IntentExtras
import mot.wallpaper.repository.Mot3DRepository

/**
 * Full-screen 3D preview of one wallpaper in the Unity player, with close and download buttons over
 * it; the first time, the swipe guide plays over it.
 */
class MotPreviewActivity : AppCompatActivity(), IUnityPlayerLifecycleEvents, FakeTouchListener {

    private lateinit var unityPlayer: UnityPlayer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // API 33 added the typed getParcelableExtra. Older versions need the deprecated untyped
        // form.
        val item = if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableExtra("wallpaper_item", MotWallpaperItem::class.java)
        } else {
            @Suppress("DEPRECATION") intent.getParcelableExtra("wallpaper_item")
        }
        if (item == null) {
            finish()
            return
        }
        unityPlayer = UnityPlayer(this, this)
        setContentView(unityPlayer)
        val info = item.toMotWallpaperInfo()
        UnityPlayer.UnitySendMessage(info.route, info.scene, info.resParams)
        Mot3DRepository.showCloseButton(this, unityPlayer)
        Mot3DRepository.showDownloadButton(this, unityPlayer) {
            startActivity(MotDetailActivity.newIntent(this, item, IntentExtras.getPageName(intent, "")))
        }
        // Checking for a null savedInstanceState keeps the guide from being added a second time
        // when the activity is recreated.
        if (savedInstanceState == null && intent.getBooleanExtra("has_show_wallpaper_guide", false)) {
            MotPreviewGuideDialog.newInstance().show(supportFragmentManager, "mot_preview_guide")
        }
    }

    override fun onFakeTouchEvent(event: MotionEvent) {
        unityPlayer.dispatchTouchEvent(event)
    }

    override fun onUnityPlayerUnloaded() {}

    override fun onUnityPlayerQuitted() {}

    override fun onDestroy() {
        // The early finish in onCreate returns before unityPlayer is set, so this check avoids
        // reading an uninitialized lateinit.
        if (::unityPlayer.isInitialized) unityPlayer.destroy()
        super.onDestroy()
    }
}
