/*
 * execSql always throws UnsupportedOperationException whatever its arguments, and
 * isWriteAheadLoggingEnabled returns false for any database, null included.
 */
package sqlite

import android.annotation.SuppressLint

import androidx.sqlite.db.SupportSQLiteDatabase

object SqliteCompat {

    @JvmStatic
    fun execSql(database: SupportSQLiteDatabase?, sql: String, @SuppressLint("ArrayReturn") bindArgs: Array<Any>?) {
        throw UnsupportedOperationException()
    }

    @JvmStatic
    fun isWriteAheadLoggingEnabled(database: SupportSQLiteDatabase?) = false

}
