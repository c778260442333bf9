package com.quaberia.diy.theme.res.effect

import java.io.File

/** A key-press effect of the DIY pool; status 0 is built in (no download). */
class ButtonEffectItem(val key: String, val status: Int, val downloadUrl: String, private val preview: String?) {

    @Transient
    private var localFile: File? = null

    val isDownloaded get() = localFile?.exists() == true

    fun setLocalFile(file: File) {
        localFile = file
    }

    fun previewUrl() = preview
}
