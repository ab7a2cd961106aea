package app.billing.database;

import androidx.room.SharedSQLiteStatement;

/**
 * Parameters bind in order: consumables, canPurchase, then the sku to match.
 */
public class UpdateConsumablesAndCanPurchaseStatement extends SharedSQLiteStatement {
  protected UpdateConsumablesAndCanPurchaseStatement() {
    super(null);
  }

  @Override
  public String createQuery() {
    return "UPDATE AugmentedSkuDetails SET consumables = ?, canPurchase = ? WHERE sku = ?";
  }
}
