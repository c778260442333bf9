package com.bralerix.app.data.model.common

/** How a resource is locked: free, unlocked by a rewarded video, or for subscribers only. */
class Lock(val type: Int = FREE) {
    companion object {
        const val FREE = 0
        const val VIDEO = 1
        const val VIP = 2
    }
}

fun Lock?.isFree(): Boolean = this == null || type == Lock.FREE
