/*
 * Room DAO for the cool_font_list rows of ZalleRioItemData. Insert and update replace on conflict,
 * delete removes the given item, and the queries return all rows or a single row by key.
 */
package app.zallerio.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.quaberia.diy.zallerio.model.db.ZalleRioItemData

@Dao
interface ZalleRioItemDao {
    /**新增数据*/
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(item: ZalleRioItemData)

    /**删除数据*/
    @Delete
    fun delete(item: ZalleRioItemData)

    /**更新数据*/
    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(item: ZalleRioItemData)

    @Query("SELECT * FROM cool_font_list")
    fun queryAll(): List<ZalleRioItemData>

    /**
     * Returns null when no row has the given key.
     */
    @Query("SELECT * FROM cool_font_list WHERE key = :coolKey")
    fun queryItem(coolKey: String): ZalleRioItemData?
}
