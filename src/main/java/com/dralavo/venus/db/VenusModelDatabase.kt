/*
 * Room database at schema version 1 holding only the venus_model table and exposing its DAO.
 */
package com.dralavo.venus.db

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(
    entities = [VenusModel::class],
    version = 1
)

abstract class VenusModelDatabase : RoomDatabase() {
    abstract fun getVenusModelDao(): VenusModelDao
}
