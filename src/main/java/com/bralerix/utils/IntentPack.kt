/*
 * Packs a class name and a Bundle of extras into a Parcel and rebuilds them from one; both fields
 * stay nullable because readString and readBundle may yield null, replacing the empty defaults.
 */
package com.bralerix.utils

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

data class IntentPack(var className: String? = "", var extras: Bundle? = Bundle()) : Parcelable {
    constructor(parcel: Parcel) : this() {
        // Reads must follow the write order in writeToParcel, name then Bundle; CREATOR repeats
        // this same sequence.
        className = parcel.readString()
        extras = parcel.readBundle(IntentPack::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(className)
        parcel.writeBundle(extras)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<IntentPack> {
        override fun createFromParcel(parcel: Parcel): IntentPack {
            return IntentPack().also {
                it.className = parcel.readString()
                it.extras = parcel.readBundle(IntentPack::class.java.classLoader)
            }
        }

        override fun newArray(size: Int): Array<IntentPack?> {
            return arrayOfNulls(size)
        }
    }
}
