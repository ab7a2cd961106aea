package app.billing.database;

import androidx.room.SharedSQLiteStatement;

/**
 * Removes one thirdpay SKU by sku; the same sku with another payType stays.
 */
public class DeleteThirdPaySkuStatement extends SharedSQLiteStatement {
  protected DeleteThirdPaySkuStatement() {
    super(null);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM AugmentedSkuDetails WHERE payType = 'thirdpay' and sku = ?";
  }
}
