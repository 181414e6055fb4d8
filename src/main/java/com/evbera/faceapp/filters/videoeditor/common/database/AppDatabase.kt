/*
 * Room database for the premium flag and the cached hot videos, opened once per process through a
 * double-checked singleton.
 */
package com.evbera.faceapp.filters.videoeditor.common.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [PremiumUser::class, HotVideoModel::class], version = 6, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {

    abstract fun premDao(): PremiumUserDAO

    abstract fun hotVideoDao(): HotVideoDao

    companion object {

        private const val DATABASE_NAME = "whatsapp.db"

        @Volatile private var instance: AppDatabase? = null
        private val LOCK = Any()

        /**
         * The volatile read skips the lock once the database is set, and the second null check
         * inside the lock stops two threads from building separate databases. Later calls ignore
         * their context argument.
         */
        operator fun invoke(context: Context) = instance ?: synchronized(LOCK) {
            instance ?: buildDatabase(context).also { instance = it }
        }

        private fun buildDatabase(context: Context) =
            Room.databaseBuilder(
                context,
                AppDatabase::class.java,
                DATABASE_NAME
            )
                .build()
    }
}
