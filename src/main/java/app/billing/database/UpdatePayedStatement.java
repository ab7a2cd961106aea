/*
 * Supplies a reusable Room update that sets payed for GpPurchase rows matching a sku; bind payed
 * first, then sku.
 */
package app.billing.database;

import androidx.room.SharedSQLiteStatement;

public class UpdatePayedStatement extends SharedSQLiteStatement {

  protected UpdatePayedStatement() {
    super(null);
  }

  @Override
  public String createQuery() {
    final String _query = "UPDATE GpPurchase SET payed = ? WHERE sku = ?";
    return _query;
  }
}
