package com.quaberia.diy.zallerio.model.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/** One DIY cool font row; letters and extra are JSON. */
@Entity(tableName = "cool_font_list")
data class ZalleRioItemData(
    @PrimaryKey val key: String,
    val name: String,
    val createTime: String,
    val updateTime: String,
    val letters: String,
    val lock: Int,
    val extra: String
)
