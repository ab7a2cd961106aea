/*
 * Bind title, description, isDefault, discount and payType at indexes 1 to 5, then the target sku
 * at 6.
 */
package app.billing.database;

import androidx.room.SharedSQLiteStatement;

public class UpdateSkuDetailsStatement extends SharedSQLiteStatement {
  protected UpdateSkuDetailsStatement() {
    super(null);
  }

  @Override
  public String createQuery() {
    return "UPDATE AugmentedSkuDetails SET title = ?, description = ?, isDefault = ?, discount = ?, payType = ? WHERE sku = ?";
  }
}
