/*
 * Parcels a parallax wallpaper as a typed list of layer elements, each written as its url string.
 * This lets the wallpaper travel through intents or bundles.
 */
package com.kk.parallax3d.model

import android.os.Parcel
import android.os.Parcelable

/** A parallax wallpaper: its layers, each an image file. */
data class Parallax(val elements: List<ParallaxElement>? = null) : Parcelable {
    /**
     * A null elements list is written as a null list, and createTypedArrayList reads it back as
     * null, so null survives the round trip.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeTypedList(elements)

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Parallax> {
        override fun createFromParcel(parcel: Parcel) = Parallax(parcel.createTypedArrayList(ParallaxElement))

        override fun newArray(size: Int): Array<Parallax?> = arrayOfNulls(size)
    }
}

/** One layer of a parallax wallpaper: the address of its image. */
data class ParallaxElement(val url: String) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(url)

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ParallaxElement> {
        /**
         * The url is always written, so the value read back is asserted non-null. A parcel not
         * written by writeToParcel can throw here.
         */
        override fun createFromParcel(parcel: Parcel) = ParallaxElement(parcel.readString()!!)

        override fun newArray(size: Int): Array<ParallaxElement?> = arrayOfNulls(size)
    }
}
