package com.bralerix.inputmethod.hashtag.model

/**
 * A group of hashtags from the hashtag server. isLocked true means the user has unlocked it; lock
 * tells how the group is locked (type 0: free).
 */
class HashTagItemGroup(
    val key: String?,
    val title: String?,
    val lock: Lock?,
    var isLocked: Boolean,
) {
    class Lock(val type: Int)

    companion object {
        fun copy(group: HashTagItemGroup, isLocked: Boolean) =
            HashTagItemGroup(group.key, group.title, group.lock, isLocked)
    }
}
