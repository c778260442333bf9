/*
 * Each wallpaper engine owns one Unity player, created in onCreate. While the engine is alive it
 * listens for the changed broadcast. On creation and on every broadcast, it sends the content read
 * from Mot3DRepository to LoadNewSceneAndTexture on ChangeManager. onDestroy unregisters the
 * receiver before it destroys and clears the player.
 */
package com.garnera.wallpaper.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.service.wallpaper.WallpaperService
import android.view.SurfaceHolder
import com.unity3d.player.IUnityPlayerLifecycleEvents
import com.unity3d.player.UnityPlayer
import mot.wallpaper.repository.Mot3DRepository
import unityplayer.WallpaperUnityPlayer

/**
 * The 3D live wallpaper: the Unity player plays the scene saved by Mot3DRepository
 * ("<scene>;<emoji>") and loads the new one when the app broadcasts that the wallpaper changed.
 */
class Mot3DWallpaperService : WallpaperService() {

    companion object {
        const val ACTION_CHANGED = "action.com.motphys.wallpaper.changed"
        const val PERMISSION_NOTIFY = "com.motphys.wallpaper.notify.permission"
    }

    override fun onCreateEngine(): Engine = MotEngine()

    inner class MotEngine : Engine(), IUnityPlayerLifecycleEvents {
        private var player: UnityPlayer? = null

        private val changedReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                loadScene()
            }
        }

        override fun onCreate(surfaceHolder: SurfaceHolder?) {
            super.onCreate(surfaceHolder)
            player = WallpaperUnityPlayer(this@Mot3DWallpaperService, this)
            // A broadcast reaches this receiver only if its sender holds PERMISSION_NOTIFY.
            // RECEIVER_EXPORTED lets it arrive from outside the app's own package.
            registerReceiver(changedReceiver, IntentFilter(ACTION_CHANGED), PERMISSION_NOTIFY, null, Context.RECEIVER_EXPORTED)
            // Loads the saved scene once at start, because the receiver fires only on later
            // changes.
            loadScene()
        }

        private fun loadScene() {
            UnityPlayer.UnitySendMessage("ChangeManager", "LoadNewSceneAndTexture",
                Mot3DRepository.readAssetContent(this@Mot3DWallpaperService))
        }

        override fun onDestroy() {
            // Unregistering first means no broadcast reaches loadScene once teardown has begun.
            unregisterReceiver(changedReceiver)
            player?.destroy()
            player = null
            super.onDestroy()
        }

        override fun onUnityPlayerUnloaded() {}

        override fun onUnityPlayerQuitted() {}
    }
}
