/*
 * Shared statement deleting every user_info row; it has no placeholders to bind.
 */
package app.billing.database;

import androidx.room.SharedSQLiteStatement;

public class DeleteAllUserInfoStatement extends SharedSQLiteStatement {
  protected DeleteAllUserInfoStatement() {
    super(null);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM user_info";
  }
}
