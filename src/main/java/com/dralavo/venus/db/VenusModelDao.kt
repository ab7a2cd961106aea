/*
 * Room access to venus_model rows: read every row, insert while replacing any row with the same
 * type key, and delete or update a row matched by its primary key.
 */
package com.dralavo.venus.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface VenusModelDao {

    @Query("SELECT * FROM VENUS_MODEL")
    fun loadAll(): List<VenusModel>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(venusModel: VenusModel)

    @Delete
    fun delete(venusModel: VenusModel)

    @Update
    fun update(venusModel: VenusModel)
}
