/*
 * Updates one user_info row from a UserInfo entity, rewriting all four columns and finding the row
 * by hdid.
 */
package app.billing.database;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import mt.database.entity.UserInfo;

public class UserInfoUpdateAdapter extends EntityDeletionOrUpdateAdapter<UserInfo> {
  protected UserInfoUpdateAdapter() {
    super(null);
  }

  @Override
  public String createQuery() {
    // OR ABORT makes a constraint violation abort this statement and undo its changes to the row.
    return "UPDATE OR ABORT `user_info` SET `hdid` = ?,`adid` = ?,`vip` = ?,`expireDate` = ? WHERE `hdid` = ?";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, UserInfo value) {
    if (value.getHdid() == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindString(1, value.getHdid());
    }
    if (value.getAdid() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.getAdid());
    }
    final Integer _tmp;
    // null vip is stored as NULL, true as 1 and false as 0, which matches how UserInfoLiveData
    // decodes it.
    if (value.getVip() == null) {
      _tmp = null;
    } else {
      _tmp = value.getVip() ? 1 : 0;
    }
    if (_tmp == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindLong(3, _tmp);
    }
    if (value.getExpireDate() == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindLong(4, value.getExpireDate());
    }
    // Placeholder 5 is the WHERE key and reuses getHdid. An entity with hdid "X" only updates row
    // "X" and keeps "X" as its hdid.
    if (value.getHdid() == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindString(5, value.getHdid());
    }
  }
}
