/*
 * Writes each wallpaper screen event as one info line under the Mot3DTrack tag. Page shows and
 * item clicks write their own fields; every other event goes through report, which writes the
 * event name followed by the spec's key, page name and unlock list.
 */
package mot.wallpaper.repository

import android.util.Log
import com.bralerix.app.track.TrackSpec
import com.garnera.wallpaper.model.MotWallpaperItem

/** Reports of the 3D wallpaper screens; analytics can't be had here, so they go to the log. */
object TrackHelper {
    private const val TAG = "Mot3DTrack"

    fun reportPageShow(category: String) {
        Log.i(TAG, "page_show category=$category")
    }

    fun reportItemClick(item: MotWallpaperItem, category: String) {
        Log.i(TAG, "item_click key=${item.key} category=$category")
    }

    fun reportDetailShow(spec: TrackSpec) = report("detail_show", spec)

    fun reportUnlockDialogShow(spec: TrackSpec) = report("unlock_dialog_show", spec)

    fun reportUnlockClick(spec: TrackSpec) = report("unlock_click", spec)

    fun reportUnlockStart(spec: TrackSpec) = report("unlock_start", spec)

    fun reportUnlocked(spec: TrackSpec) = report("unlocked", spec)

    fun reportApplyClick(spec: TrackSpec) = report("apply_click", spec)

    fun reportSetAsDialogShow(spec: TrackSpec) = report("set_as_dialog_show", spec)

    fun reportApplySuccess(spec: TrackSpec) = report("apply_success", spec)

    /**
     * Only trackShow and trackClick accept a null spec.
     */
    fun trackShow(spec: TrackSpec?) = report("set_as_show", spec)

    fun trackClick(spec: TrackSpec?) = report("set_as_click", spec)

    private fun report(event: String, spec: TrackSpec?) {
        // With a null spec, the safe calls write key=null page=null unlock=null.
        Log.i(TAG, "$event key=${spec?.key} page=${spec?.pageName} unlock=${spec?.unlockList}")
    }
}
