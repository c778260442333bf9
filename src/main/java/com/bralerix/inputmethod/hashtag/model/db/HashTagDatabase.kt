package com.bralerix.inputmethod.hashtag.model.db

import androidx.room.RoomDatabase

/**
 * The database of hash_tag_list. Room.databaseBuilder makes it as HashTagDatabase_Impl, written out
 * like HashTagDao_Impl, so no @Database annotation makes Room generate either again.
 */
abstract class HashTagDatabase : RoomDatabase() {
    abstract fun hashTagDao(): HashTagDao
}
