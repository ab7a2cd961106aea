/*
 * Supplies a reusable Room statement that deletes every row of purchase_table.
 */
package app.billing.database;

import androidx.room.SharedSQLiteStatement;

public class ClearPurchaseTableStatement extends SharedSQLiteStatement {
  protected ClearPurchaseTableStatement() {
    super(null);
  }

  @Override
  public String createQuery() {
    final String _query = "DELETE FROM purchase_table";
    return _query;
  }
}
