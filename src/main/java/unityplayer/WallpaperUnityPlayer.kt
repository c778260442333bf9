/*
 * Unity player subclass that removes each child view from its parent as soon as it is added.
 * onViewAdded reports this player's own children, so every added child is taken off again.
 */
package unityplayer

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.unity3d.player.IUnityPlayerLifecycleEvents
import com.unity3d.player.UnityPlayer

class WallpaperUnityPlayer(context: Context, lifeCycle: IUnityPlayerLifecycleEvents) : UnityPlayer(context, lifeCycle) {

    override fun onViewAdded(view: View?) {
        super.onViewAdded(view)
        Log.i("Mot3DWallpaperService", "onViewAdded: ")
        val parent = view?.parent as? ViewGroup
        if (view?.parent != null && parent != null) {
            parent.removeView(view)
        }
    }
}
