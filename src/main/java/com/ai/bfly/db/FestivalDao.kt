/*
 * Room DAO on top of BaseDao that loads every row of the festival table.
 */
package com.ai.bfly.db

import androidx.room.Dao
import androidx.room.Query
import com.ai.bfly.festival.Festival

@Dao
interface FestivalDao : BaseDao<Festival> {

    @Query("SELECT * FROM festival")
    fun getAllFestivals(): MutableList<Festival>?

}
