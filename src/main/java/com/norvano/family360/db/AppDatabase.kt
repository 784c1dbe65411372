/*
 * A Room database with one table, the circle feed posts, at schema version 1 and with no exported
 * schema; circleSpaceDao gives access to that table.
 */
package com.norvano.family360.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.norvano.family360.dataModels.SpaceEntity
import com.norvano.family360.db.dao.CircleSpaceDao

/** The app's database on the device. */
@Database(entities = [SpaceEntity::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun circleSpaceDao(): CircleSpaceDao
}
