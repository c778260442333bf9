/*
 * Stores 3D wallpaper state in the app's private files directory. One plain-text file holds
 * resource parameters and is read back with a "1;1" fallback. A JSON file holds the list of
 * unlocked wallpaper items, newest first. Save and delete each read the whole list through Gson,
 * edit it in memory and rewrite the file on the IO dispatcher. The object also builds the preview
 * Intent with a guide flag, checks device support, adds close and download overlays to a
 * UnityPlayer, and passes a pending result string between a setter and a getter that clears it on
 * read.
 */
package mot.wallpaper.repository

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.google.gson.reflect.TypeToken
import com.garnera.wallpaper.model.Mot3DWallpaperInfo
import com.garnera.wallpaper.model.MotWallpaperItem
import com.garnera.wallpaper.preview.MotPreviewActivity
import com.unity3d.player.UnityPlayer
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import intentutil.IntentExtras
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import common.PrefsUtils
import common.dp
import common.screenWidth
import util.system.FileUtils
import config.DebugConfig
import json.GsonProvider

object Mot3DRepository {

    private var pendingResult = ""
    fun setPendingResult(result: String) {
        pendingResult = result
    }

    /**
     * One-shot read: the stored value is returned and the slot is reset to "", so a second call
     * with no set in between returns "".
     */
    fun getPendingResult(): String {
        val result = pendingResult
        pendingResult = ""
        return result
    }

    /**
     * 是否检测过壁纸引导
     */
    private var guideChecked = false
    /**
     * The extra is added only for scene type 1, and only on the first such call in this process,
     * because guideChecked is never reset.
     */
    private fun addWallpaperGuideExtra(intent: Intent, wallpaperItem: MotWallpaperItem) {
        val sceneType = wallpaperItem.unityImage.sceneType
        if (sceneType != 1) {
            return
        }
        if (!guideChecked) {
            guideChecked = true
            // The extra carries the saved preference, which defaults to true. On a fresh install
            // the first scene-type-1 preview gets true and the preference is then set to false.
            // Later previews in the same process get no extra at all.
            intent.putExtra(
                "has_show_wallpaper_guide",
                PrefsUtils.getBoolean("is_mot_wallpaper_guide", true)
            )
            // This reads back the value that was just put, so it is true exactly when the saved
            // preference was true.
            if (intent.getBooleanExtra(
                    "has_show_wallpaper_guide",
                    false
                )
            ) {
                PrefsUtils.putBoolean("is_mot_wallpaper_guide", false)
            }
        }
    }

    // region internal
    private fun resolveAssetFile(context: Context): File {
        return File(context.filesDir, "motphys_wallpaper_asset").also {
            FileUtils.ensureFile(
                it
            )
        }
    }

    private fun resolveUnlockFile(context: Context): File {
        return File(context.filesDir, "motphys_unlock_wallpaper.json").also {
            FileUtils.ensureFile(it)
        }
    }
    // endregion

    // region write
    suspend fun writeSharedWallpaperInfo(context: Context, info: Mot3DWallpaperInfo): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                val file = resolveAssetFile(context)
                Log.i("Mot3DRepository", "writeSharedWallpaperInfo: info: $info")
                // Only resParams is written, and it replaces any earlier contents. Any Throwable
                // is printed and turned into a false result.
                file.writeText(info.resParams)
                true
            } catch (t: Throwable) {
                t.printStackTrace()
                false
            }
        }
    }
    // endregion

    // region read

    /**
     * read wallpaper config res asset;
     */
    fun readAssetContent(context: Context): String {
        return try {
            val file = resolveAssetFile(context)
            // An empty file and a failed read both yield "1;1", so callers always receive a
            // non-empty string.
            file.readText().ifEmpty { "1;1" }
        } catch (t: Throwable) {
            t.printStackTrace()
            "1;1"
        }
    }

    suspend fun getUnlockWallpapers(context: Context): List<MotWallpaperItem> {
        return withContext(Dispatchers.IO) {
            try {
                val file = resolveUnlockFile(context)
                val content = file.readText()
                // An empty file returns an empty list without parsing. A null result from Gson
                // also becomes an empty list.
                if (content.isEmpty()) {
                    return@withContext emptyList()
                }
                val type = object
                    : TypeToken<List<MotWallpaperItem>>() {}
                    .type
                (GsonProvider.gson.fromJson<List<MotWallpaperItem>>(content, type)
                    ?: emptyList()).also {
                    if (DebugConfig.DEV) {
                        Log.i("Mot3DRepository", "getUnlockWallpapers: list.size: ${it.size}")
                    }
                }
            } catch (t: Throwable) {
                t.printStackTrace()
                emptyList()
            }
        }
    }
    // endregion

    /**
     * 是否支持3d 壁纸：
     * 1. 安卓 api 低于11 的不支持
     * 2. 首选abi 是 arm64-v8a 才支持
     */
    fun isDeviceSupported(): Boolean {
        // api < 30 的不支持;
        if (Build.VERSION.SDK_INT < 30) {
            return false
        }
        val supportedAbis = Build.SUPPORTED_ABIS
        if (DebugConfig.DEV){
            Log.i("Mot3DRepository", "isSupport: support abis: ${supportedAbis.contentToString()}")
        }
        // first() is the device's preferred ABI. A device listing ["armeabi-v7a", "arm64-v8a"] is
        // reported as unsupported even though it lists arm64-v8a.
        return supportedAbis.first() == "arm64-v8a"
    }

    suspend fun saveWallpaperItem(context: Context, item: MotWallpaperItem): Boolean {
        // getUnlockWallpapers switches to IO itself and swallows its own errors. An unreadable
        // file is therefore treated as empty, and the save then rewrites the file with only this
        // item.
        val unlocks = getUnlockWallpapers(context)
        return withContext(Dispatchers.IO) {
            try {
                val newList = mutableListOf<MotWallpaperItem>().apply {
                    if (unlocks.isNotEmpty()) {
                        addAll(unlocks)
                    }
                    // Equal entries are removed before inserting at index 0, so each item appears
                    // once and a re-saved item moves to the front. Equality is MotWallpaperItem's
                    // equals. Example: saving B into [A, B, C] gives [B, A, C].
                    removeAll { it == item }
                    add(0, item)
                }
                val json = GsonProvider.gson.toJson(newList)
                val file = resolveUnlockFile(context)
                file.writeText(json)
                if (DebugConfig.DEV) {
                    Log.i("Mot3DRepository", "saveWallpaperItem: newList.size: ${newList.size}")
                }
                true
            } catch (t: Throwable) {
                t.printStackTrace()
                false
            }
        }
    }

    suspend fun deleteWallpaperItem(context: Context, item: MotWallpaperItem): Boolean {
        // This is the same read-edit-rewrite cycle as saveWallpaperItem, minus the insert.
        // Deleting an item that is not in the list rewrites the list unchanged.
        val unlocks = getUnlockWallpapers(context)
        return withContext(Dispatchers.IO) {
            try {
                val newList = mutableListOf<MotWallpaperItem>().apply {
                    if (unlocks.isNotEmpty()) {
                        addAll(unlocks)
                    }
                    removeAll { it == item }
                }
                val json = GsonProvider.gson.toJson(newList)
                val file = resolveUnlockFile(context)
                file.writeText(json)
                if (DebugConfig.DEV) {
                    Log.i("Mot3DRepository", "deleteWallpaperItem: newList.size: ${newList.size}")
                }
                true
            } catch (t: Throwable) {
                t.printStackTrace()
                false
            }
        }
    }


    // region intent
    fun createPreviewIntent(
        context: Context, curWallpaper: MotWallpaperItem, pageName: String
    ): Intent {
        val intent = Intent(context, MotPreviewActivity::class.java)
        intent.putExtra("wallpaper_item", curWallpaper)
        IntentExtras.putPageName(intent, pageName)
        // The guide step runs last, so it can add has_show_wallpaper_guide to the intent that was
        // just built.
        addWallpaperGuideExtra(intent, curWallpaper)
        return intent
    }
    // endregion


    // region widget
    @JvmStatic
    fun showCloseButton(activity: Activity, unityPlayer: UnityPlayer) {
        unityPlayer.addViewToPlayer(createCloseButton(activity), false)
    }

    private fun createCloseButton(activity: Activity): AppCompatImageView {
        // The button is a 40dp square pinned to the top-start corner, 16dp from the start edge and
        // 38dp from the top. Its 5dp padding on every side leaves a 30dp icon area. A click
        // finishes the activity.
        val imageView = AppCompatImageView(activity)
        val size = 40.dp().toInt()
        val params = FrameLayout.LayoutParams(size, size)
        params.marginStart = 16.dp().toInt()
        params.topMargin = 38.dp().toInt()
        params.gravity = Gravity.TOP or Gravity.START
        imageView.layoutParams = params

        val iconPadding = 5.dp().toInt()
        imageView.setPadding(iconPadding, iconPadding, iconPadding, iconPadding)
        imageView.setImageResource(R.drawable.ic_close_circle)
        imageView.setOnClickListener { finishActivity(activity, it) }
        return imageView
    }

    private fun finishActivity(activity: Activity, view: View) {
        activity.finish()
    }

    @JvmStatic
    fun showDownloadButton(
        activity: Activity, unityPlayer: UnityPlayer, click: View.OnClickListener
    ) {
        unityPlayer.addViewToPlayer(createDownloadButton(activity, click), false)
    }

    private fun createDownloadButton(
        activity: Activity, click: View.OnClickListener
    ): AppCompatTextView {
        val textView = AppCompatTextView(activity)
        // The width is the screen width minus 120dp, which leaves 60dp on each side once the
        // button is centred. Example: on a 1080px-wide screen at density 3, 1080 − 360 = 720px.
        val width = (screenWidth() - 120.dp()).toInt()
        val height = 40.dp().toInt()
        val params = FrameLayout.LayoutParams(width, height)
        // The button sits 68dp above the bottom edge, centred horizontally, with its label centred
        // inside it.
        params.bottomMargin = 68.dp().toInt()
        params.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        textView.layoutParams = params

        textView.gravity = Gravity.CENTER
        // With COMPLEX_UNIT_DIP the 14-unit text size follows screen density but not the user's
        // font-scale setting.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f)
        textView.setTextColor(activity.getColor(R.color.white))
        textView.text = activity.getString(R.string.download)
        textView.setBackgroundResource(R.drawable.bg_shape_cor_20_solid_btn_second_color)
        // All click handling is left to the caller's listener; the view itself adds no behaviour.
        textView.setOnClickListener(click)
        return textView
    }


    // endregion

}
