package com.bralerix.inputmethod.hashtag.model

/**
 * A group of hashtags from the hashtag server. isLocked true means the user has unlocked it; lock
 * tells how the group is locked (type 0: free); tags are its hashtags (in a group's detail).
 */
class HashTagItemGroup @JvmOverloads constructor(
    val key: String?,
    val title: String?,
    val lock: Lock?,
    var isLocked: Boolean,
    val tags: List<String>? = null,
) {
    class Lock(val type: Int)

    companion object {
        fun copy(group: HashTagItemGroup, isLocked: Boolean) =
            HashTagItemGroup(group.key, group.title, group.lock, isLocked, group.tags)
    }
}
