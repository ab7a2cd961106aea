/*
 * Supplies a reusable Room statement that deletes every row from the GpPurchase table.
 */
package app.billing.database;

import androidx.room.SharedSQLiteStatement;

public class ClearGpPurchaseStatement extends SharedSQLiteStatement {
  protected ClearGpPurchaseStatement() {
    super(null);
  }

  @Override
  public String createQuery() {
    final String _query = "DELETE FROM GpPurchase";
    return _query;
  }
}
