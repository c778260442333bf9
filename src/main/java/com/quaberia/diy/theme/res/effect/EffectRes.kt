/*
 * Locates key-press effect files under filesDir/diy/effect and unpacks a downloaded effect's zip
 * there.
 */
package com.quaberia.diy.theme.res.effect

import android.content.Context
import util.system.FileUtils
import java.io.File

/** Downloaded key-press effects: <key>.zip unpacked into <key>/. */
class EffectRes {

    fun getFile(context: Context, name: String) = File(context.filesDir, "diy/effect/$name")

    /**
     * For key k, diy/effect/k.zip is unpacked into diy/effect/k.
     */
    fun unzip(context: Context, item: ButtonEffectItem) =
        FileUtils.unzip(getFile(context, "${item.key}.zip"), getFile(context, item.key))
}
