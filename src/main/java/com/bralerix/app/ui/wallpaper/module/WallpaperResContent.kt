/*
 * Carries one wallpaper's resources (three URL strings and three optional scene models) and moves
 * them across Android Parcels. writeToParcel and createFromParcel must agree on order: imageUrl,
 * imageUrlGif, videoUrl, then gravityImage and parallax as parcelables, then an int flag and the
 * inline UnityImage fields. Changing one side without the other shifts every later read.
 */
package com.bralerix.app.ui.wallpaper.module

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.kk.parallax3d.model.Parallax
import com.garnera.wallpaper.model.UnityImage
import com.wallo.jbox2d.BoxElements

@Keep
data class WallpaperResContent(
    val imageUrl: String? = null,
    val imageUrlGif: String? = null,
    val videoUrl: String? = null,
    val gravityImage: BoxElements? = null,
    val parallax: Parallax? = null,
    val unityImage: UnityImage? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imageUrl)
        parcel.writeString(imageUrlGif)
        parcel.writeString(videoUrl)
        parcel.writeParcelable(gravityImage, flags)
        parcel.writeParcelable(parallax, flags)
        // Presence flag, then the UnityImage written inline
        if (unityImage == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // No class name is written here, so the reader must call UnityImage.CREATOR directly
            // rather than readParcelable.
            unityImage.writeToParcel(parcel, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<WallpaperResContent> {
        override fun createFromParcel(parcel: Parcel): WallpaperResContent {
            // Arguments are read by position in the exact write order, and a 0 flag gives a null
            // unityImage.
            return WallpaperResContent(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readParcelable(WallpaperResContent::class.java.classLoader),
                parcel.readParcelable(WallpaperResContent::class.java.classLoader),
                if (parcel.readInt() == 0) null else UnityImage.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<WallpaperResContent?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * unityImage is not counted, so content with only imageUrl and unityImage set returns false.
     */
    fun isLive(): Boolean {
        return videoUrl != null || gravityImage != null || parallax != null
    }

}
