/*
 * Deletes every AugmentedSkuDetails row with payType 'thirdpay', whatever its sku; nothing is
 * bound.
 */
package app.billing.database;

import androidx.room.SharedSQLiteStatement;

public class DeleteThirdPaySkusStatement extends SharedSQLiteStatement {
  protected DeleteThirdPaySkusStatement() {
    super(null);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM AugmentedSkuDetails WHERE payType = 'thirdpay'";
  }
}
