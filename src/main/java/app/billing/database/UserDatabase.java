package app.billing.database;

import androidx.room.RoomDatabase;

/**
 * Holds the RoomDatabase that UserInfoLiveData queries and watches.
 */
public final class UserDatabase implements BaseDao {
  public RoomDatabase database;

  // Lets the live data classes reach the backing database.
  public static RoomDatabase getDatabase(UserDatabase userDatabase) {
    return userDatabase.database;
  }
}
