package com.wallo.jbox2d

import android.os.Parcel
import android.os.Parcelable

/** A gravity wallpaper: the bodies that fall and bounce in it, each an image file. */
data class BoxElements(val elements: List<BoxElement>? = null) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeTypedList(elements)

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<BoxElements> {
        override fun createFromParcel(parcel: Parcel) = BoxElements(parcel.createTypedArrayList(BoxElement))

        override fun newArray(size: Int): Array<BoxElements?> = arrayOfNulls(size)
    }
}

/** One body of a gravity wallpaper: the address of its image. */
data class BoxElement(val url: String) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(url)

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<BoxElement> {
        override fun createFromParcel(parcel: Parcel) = BoxElement(parcel.readString()!!)

        override fun newArray(size: Int): Array<BoxElement?> = arrayOfNulls(size)
    }
}
