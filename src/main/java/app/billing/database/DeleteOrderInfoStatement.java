/*
 * Deletes the order_info row whose orderId equals the value bound at index 1.
 */
package app.billing.database;

import androidx.room.SharedSQLiteStatement;

public class DeleteOrderInfoStatement extends SharedSQLiteStatement {
  protected DeleteOrderInfoStatement() {
    super(null);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM order_info WHERE orderId = ?";
  }
}
