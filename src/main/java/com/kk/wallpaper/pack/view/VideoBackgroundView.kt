package com.kk.wallpaper.pack.view

import android.content.Context
import android.net.Uri
import android.widget.VideoView

/** A video background: the video plays in a loop, muted. */
class VideoBackgroundView(context: Context) : VideoView(context) {
    fun setData(uri: Uri) {
        setOnPreparedListener {
            it.isLooping = true
            it.setVolume(0f, 0f)
            start()
        }
        setVideoURI(uri)
    }
}
