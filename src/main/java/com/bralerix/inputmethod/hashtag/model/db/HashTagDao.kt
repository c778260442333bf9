package com.bralerix.inputmethod.hashtag.model.db

/**
 * The table hash_tag_list. Its implementation, HashTagDao_Impl, is written out in the form Room
 * generates, so this interface carries no Room annotation (Room would generate it a second time).
 */
interface HashTagDao {
    fun insertItem(data: HashTagItemData)
    fun deleteItem(data: HashTagItemData)
    fun updateItem(data: HashTagItemData)
    fun queryList(): List<HashTagItemData>
    fun queryCount(): Int
    fun queryItem(key: String?): HashTagItemData?
}
