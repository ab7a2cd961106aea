/*
 * Shared statement deleting every order_info row; it has no placeholders to bind.
 */
package app.billing.database;

import androidx.room.SharedSQLiteStatement;

public class DeleteAllOrderInfoStatement extends SharedSQLiteStatement {
  protected DeleteAllOrderInfoStatement() {
    super(null);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM order_info";
  }
}
