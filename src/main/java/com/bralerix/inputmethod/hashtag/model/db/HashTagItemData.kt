package com.bralerix.inputmethod.hashtag.model.db

/** A row of hash_tag_list: a hashtag group the user has unlocked. */
class HashTagItemData(
    val key: String,
    val title: String?,
    val content: String?,
    val type: Int,
    val lockType: Int,
    val lock: Int,
    val extra: String?,
)
