/*
 * Maps a key style to paths under files/diy/button. unzip unpacks <key>.zip into <key>/, and
 * loadButtonInfo then reads <key>/info.json with Gson.
 */
package com.quaberia.diy.theme.res.button

import android.content.Context
import com.google.gson.Gson
import com.quaberia.diy.theme.res.button.model.ButtonInfo
import com.quaberia.diy.theme.res.button.model.DiyButtonItem
import util.system.FileUtils
import java.io.File

/** Downloaded key styles: <key>.zip unpacked into <key>/, whose info.json describes the style. */
class ButtonRes {

    fun getDownloadDir(context: Context) = File(context.filesDir, "diy/button")

    fun unzip(context: Context, item: DiyButtonItem) =
        FileUtils.unzip(File(getDownloadDir(context), "${item.key}.zip"), File(getDownloadDir(context), item.key))

    fun loadButtonInfo(context: Context, item: DiyButtonItem): ButtonInfo? {
        val info = File(getDownloadDir(context), "${item.key}/info.json")
        // Null while the style has not been unpacked, so callers must handle a missing style.
        return if (info.isFile) Gson().fromJson(info.readText(), ButtonInfo::class.java) else null
    }
}
