package com.bralerix.app.data.model.theme.pack

import androidx.annotation.Keep
import com.bralerix.app.data.model.common.Lock
import com.garnera.wallpaper.model.MotWallpaperItem
import com.garnera.wallpaper.model.UnityImage

/** One page of the resource server: its sections of items. */
@Keep
data class PageDataSet(val sections: List<PageSection>? = null)

@Keep
data class PageSection(val key: String? = null, val title: String? = null, val items: List<ResItem>? = null)

@Keep
data class ResItem(
    val key: String? = null,
    val title: String? = null,
    val type: Int = 0,
    val thumbUrl: String? = null,
    val thumbUrlGif: String? = null,
    val lock: Lock? = null,
    val unityImage: UnityImage? = null
)

/** The items of all sections, in order; null when the page has no sections. */
fun PageDataSet.getAllItems(): List<ResItem>? = sections?.flatMap { it.items.orEmpty() }

/** The 3D wallpaper this item is, or null when it has no key or no Unity scene. */
fun ResItem.toUnityWallpaperItem(): MotWallpaperItem? {
    val scene = unityImage ?: return null
    val key = key ?: return null
    return MotWallpaperItem(key, title.orEmpty(), type, thumbUrl.orEmpty(), thumbUrlGif.orEmpty(), scene, lock ?: Lock())
}
