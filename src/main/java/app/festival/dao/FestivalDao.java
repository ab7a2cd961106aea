/*
 * Room DAO for Festival rows, adding one query that returns the whole festival table.
 */
package app.festival.dao;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

import app.festival.model.Festival;

@Dao
public interface FestivalDao extends BaseDao<Festival> {

    @Query("SELECT * FROM festival")
    List<Festival> getAllFestivals();
}
