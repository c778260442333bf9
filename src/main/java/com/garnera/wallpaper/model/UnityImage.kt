/*
 * Parcelable description of a scene image: optional fileName and funName strings, plus emojiIndex
 * and a MotSceneType value. toMotWallpaperInfo reads the last two to build the params string. The
 * names are nullable, so a null written by writeString comes back as null.
 */
package com.garnera.wallpaper.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class UnityImage(
    val fileName: String? = null,
    val funName: String? = null,
    val emojiIndex: Int,
    @MotSceneType val sceneType: Int,
) : Parcelable {

    /**
     * Keep this order in step with createFromParcel: two strings, then emojiIndex, then sceneType.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fileName)
        parcel.writeString(funName)
        parcel.writeInt(emojiIndex)
        parcel.writeInt(sceneType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UnityImage> {
        override fun createFromParcel(parcel: Parcel): UnityImage {
            return UnityImage(
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<UnityImage?> {
            return arrayOfNulls(size)
        }
    }
}
