/*
 * Deletes the user_info row matching an entity's hdid, binding only that key.
 */
package app.billing.database;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import mt.database.entity.UserInfo;

public class UserInfoDeletionAdapter extends EntityDeletionOrUpdateAdapter<UserInfo> {
  protected UserInfoDeletionAdapter() {
    super(null);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM `user_info` WHERE `hdid` = ?";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, UserInfo value) {
    // A null hdid binds NULL, and `= NULL` matches no row, so nothing is deleted.
    if (value.getHdid() == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindString(1, value.getHdid());
    }
  }
}
