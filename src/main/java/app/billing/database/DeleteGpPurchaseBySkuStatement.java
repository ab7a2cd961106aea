/*
 * Supplies a reusable Room delete for GpPurchase rows whose sku equals the value bound to its
 * single parameter.
 */
package app.billing.database;

import androidx.room.SharedSQLiteStatement;

public class DeleteGpPurchaseBySkuStatement extends SharedSQLiteStatement {
  protected DeleteGpPurchaseBySkuStatement() {
    super(null);
  }

  @Override
  public String createQuery() {
    final String _query = "DELETE FROM GpPurchase WHERE sku = ?";
    return _query;
  }
}
