package app.billing.database;

import androidx.room.SharedSQLiteStatement;

/**
 * Parameter order is consumables, discount, isDefault, payType, type, then sku.
 */
public class UpdateSkuFlagsStatement extends SharedSQLiteStatement {
  protected UpdateSkuFlagsStatement() {
    super(null);
  }

  @Override
  public String createQuery() {
    return "UPDATE AugmentedSkuDetails SET consumables = ?, discount = ?, isDefault = ?, payType = ?, type = ? WHERE sku = ?";
  }
}
