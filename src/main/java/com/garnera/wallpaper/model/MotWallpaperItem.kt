/*
 * Model of one motion wallpaper, parcelled field by field with its nested UnityImage and Lock
 * written inline. toMotWallpaperInfo turns the item's UnityImage into the Mot3DWallpaperInfo built
 * below, and toTrackSpec fills a TrackSpec with the item's title, key and lock for tracking.
 */
package com.garnera.wallpaper.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.common.Lock
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.subscribe.SubscribeManager

import track.TrackSpecBundles

@Keep
data class MotWallpaperItem(
    val key: String,
    val title: String,
    val type: Int,
    val thumbUrl: String,
    val thumbUrlGif: String,
    val unityImage: UnityImage,
    val lock: Lock
) : Parcelable, Item {
    /**
     * The read order in createFromParcel must match this order, including the nested unityImage
     * and lock written straight into the same parcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(title)
        parcel.writeInt(type)
        parcel.writeString(thumbUrl)
        parcel.writeString(thumbUrlGif)
        unityImage.writeToParcel(parcel, flags)
        lock.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MotWallpaperItem> {
        override fun createFromParcel(parcel: Parcel): MotWallpaperItem {
            return MotWallpaperItem(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                UnityImage.createFromParcel(parcel),
                Lock.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<MotWallpaperItem?> {
            return arrayOfNulls(size)
        }
    }
}

/**
 * Only unityImage is used; the item's own type field plays no part.
 */
fun MotWallpaperItem.toMotWallpaperInfo(): Mot3DWallpaperInfo {
    return unityImage.toMotWallpaperInfo()
}

fun UnityImage.toMotWallpaperInfo(): Mot3DWallpaperInfo {
    // Params are "<scene type>;<emoji index>"
    val sb = StringBuilder()
    // Only GRAVITY maps to "2"; MOTPHYS and any other value map to "1". Example: sceneType 2 with
    // emojiIndex 5 gives "2;5", while sceneType 7 with emojiIndex 3 gives "1;3", even though the
    // raw 7 still goes into the type field.
    sb.append(if (sceneType == MotSceneType.GRAVITY) "2" else "1").append(";").append(emojiIndex)
    return Mot3DWallpaperInfo(
        sceneType,
        "ChangeManager",
        "LoadNewSceneAndTexture",
        sb.toString()
    )
}

/**
 * A null receiver gives back an empty TrackSpec instead of throwing.
 */
fun MotWallpaperItem?.toTrackSpec(isUnlock: Boolean = false): TrackSpec {
    val trackSpec = TrackSpec()
    if (this == null) {
        return trackSpec
    }
    trackSpec.type = "asmr_wallpaper"
    trackSpec.title = this.title
    trackSpec.key = this.key
    trackSpec.tp = "0"
    trackSpec.target = "wallpaper"
    trackSpec.unlockList = TrackSpecBundles.unlockListOf(this.lock)
    // unlockType is set only for unlock events: "vip" when SubscribeManager reports VIP, otherwise
    // "ad".
    if (isUnlock) {
        val unlockType = if (SubscribeManager.isVip()) {
            "vip"
        } else {
            "ad"
        }
        trackSpec.unlockType = unlockType
    }
    return trackSpec
}
