package com.bralerix.app.ui.wallpaper.module

import androidx.annotation.Keep

/** One wallpaper of a [WallpaperSection]; no file reads its fields. */
@Keep
class Wallpaper
