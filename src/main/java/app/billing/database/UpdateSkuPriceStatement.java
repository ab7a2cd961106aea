/*
 * Bind price at 1 and currency at 2, both as text, and the sku at 3.
 */
package app.billing.database;

import androidx.room.SharedSQLiteStatement;

public class UpdateSkuPriceStatement extends SharedSQLiteStatement {
  protected UpdateSkuPriceStatement() {
    super(null);
  }

  @Override
  public String createQuery() {
    return "UPDATE AugmentedSkuDetails SET price = ?, currency = ? WHERE sku = ?";
  }
}
