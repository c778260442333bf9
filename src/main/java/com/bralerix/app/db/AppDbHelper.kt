/*
 * Declares the app's Room database with one entity table. It hands out a single instance, built
 * lazily on the first getDatabase call from the application context and stored in a file named
 * app_db.
 */
package com.bralerix.app.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.zallerio.db.ZalleRioItemDao
import com.quaberia.diy.zallerio.model.db.ZalleRioItemData
import common.AppContextHolder

/** The app's Room database: the user's DIY cool fonts (table cool_font_list). */
@Database(entities = [ZalleRioItemData::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract val zalleRioDao: ZalleRioItemDao
}

object AppDbHelper {
    private val db: AppDatabase by lazy {
        Room.databaseBuilder(AppContextHolder.applicationContext, AppDatabase::class.java, "app_db").build()
    }

    @JvmStatic
    fun getDatabase(): AppDatabase = db
}
