/*
 * Binds canPurchase at index 1, as 1 or 0, and the target sku at index 2.
 */
package app.billing.database;

import androidx.room.SharedSQLiteStatement;

public class UpdateCanPurchaseStatement extends SharedSQLiteStatement {
  protected UpdateCanPurchaseStatement() {
    super(null);
  }

  @Override
  public String createQuery() {
    return "UPDATE AugmentedSkuDetails SET canPurchase = ? WHERE sku = ?";
  }
}
