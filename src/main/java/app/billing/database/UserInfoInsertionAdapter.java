/*
 * Inserts a user_info row from a UserInfo entity, or replaces one, filling four placeholders in
 * column order.
 */
package app.billing.database;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import mt.database.entity.UserInfo;

public class UserInfoInsertionAdapter extends EntityInsertionAdapter<UserInfo> {
  protected UserInfoInsertionAdapter() {
    super(null);
  }

  @Override
  public String createQuery() {
    // With OR REPLACE, a row conflicting on a unique key is replaced instead of the insert
    // failing.
    return "INSERT OR REPLACE INTO `user_info`(`hdid`,`adid`,`vip`,`expireDate`) VALUES (?,?,?,?)";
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
    // vip is a three-state Boolean: null becomes SQL NULL, true becomes 1 and false becomes 0, so
    // unknown stays apart from false.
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
    // A null expireDate is stored as NULL; otherwise the Long is stored as an integer.
    if (value.getExpireDate() == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindLong(4, value.getExpireDate());
    }
  }
}
