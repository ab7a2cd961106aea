/*
 * Deletes every AugmentedSkuDetails row whose payType is exactly 'googlepay'; rows with any other
 * or NULL payType stay.
 */
package app.billing.database;

import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomDatabase;

public class DeleteGooglePaySkusStatement extends SharedSQLiteStatement {
  public DeleteGooglePaySkusStatement(RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM AugmentedSkuDetails WHERE payType = 'googlepay'";
  }
}
