/*
 * Parcelable value of four fields that UnityImage.toMotWallpaperInfo fills with a type, the fixed
 * route and scene names, and a params string. writeToParcel and createFromParcel must keep the
 * same order: one int, then route, scene and resParams as strings.
 */
package com.garnera.wallpaper.model

import android.os.Parcel
import android.os.Parcelable

data class Mot3DWallpaperInfo(
    val type: Int,
    val route: String,
    val scene: String,
    val resParams: String
) : Parcelable {

    override fun toString(): String {
        return "Mot3DWallpaperInfo(type=$type, route='$route', scene='$scene', resParams='$resParams')"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeString(route)
        parcel.writeString(scene)
        parcel.writeString(resParams)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Mot3DWallpaperInfo> {
        override fun createFromParcel(parcel: Parcel): Mot3DWallpaperInfo {
            return Mot3DWallpaperInfo(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Mot3DWallpaperInfo?> {
            return arrayOfNulls(size)
        }
    }
}
