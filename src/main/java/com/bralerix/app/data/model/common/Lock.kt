package com.bralerix.app.data.model.common

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/** How a resource is unlocked: [FREE], by a rewarded [VIDEO] or by [VIP]. */
@Keep
data class Lock(val type: Int = FREE) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Lock> {
        const val FREE = 0
        const val VIDEO = 1
        const val VIP = 2

        /** A free lock: what an unlocked resource holds. */
        @JvmField
        val DEFAULT = Lock(FREE)

        override fun createFromParcel(parcel: Parcel): Lock = Lock(parcel.readInt())

        override fun newArray(size: Int): Array<Lock?> = arrayOfNulls(size)
    }
}

fun Lock?.isFree(): Boolean = this == null || type == Lock.FREE
