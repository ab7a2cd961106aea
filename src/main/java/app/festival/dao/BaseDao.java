/*
 * Generic Room DAO contract for any entity T: inserts replace rows whose key already exists and
 * return row ids, while update and delete calls return how many rows they changed.
 */
package app.festival.dao;

import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Update;

import java.util.List;

public interface BaseDao<T> {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long[] insertAll(List<T> obj);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(T obj);

    @Update
    int update(T obj);

    @Delete
    int delete(T obj);

    @Delete
    int deleteAll(List<T> obj);

    @Update
    int updateAll(List<T> obj);
}
