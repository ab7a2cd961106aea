/*
 * Deletes only the 'thirdpay' row for the sku bound at index 1; a 'googlepay' row with the same
 * sku is kept.
 */
package app.billing.database;

import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomDatabase;

public class DeleteThirdPaySkuStatement extends SharedSQLiteStatement {
  public DeleteThirdPaySkuStatement(RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM AugmentedSkuDetails WHERE payType = 'thirdpay' and sku = ?";
  }
}
