package app.billing.database;

import androidx.room.SharedSQLiteStatement;

/**
 * Removes every googlepay SKU row; thirdpay rows are left in place.
 */
public class DeleteGooglePaySkusStatement extends SharedSQLiteStatement {
  protected DeleteGooglePaySkusStatement() {
    super(null);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM AugmentedSkuDetails WHERE payType = 'googlepay'";
  }
}
