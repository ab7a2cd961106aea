/*
 * Deletes the user_info rows whose hdid equals the value bound at index 1.
 */
package app.billing.database;

import androidx.room.SharedSQLiteStatement;

public class DeleteUserInfoByHdidStatement extends SharedSQLiteStatement {
  protected DeleteUserInfoByHdidStatement() {
    super(null);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM user_info WHERE hdid = ?";
  }
}
