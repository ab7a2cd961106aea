/*
 * Supplies a Room statement, tied to the given database, that deletes purchase_table rows whose
 * data column equals the one bound argument.
 */
package app.billing.database;

import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomDatabase;

public class DeletePurchaseByDataStatement extends SharedSQLiteStatement {
  public DeletePurchaseByDataStatement(RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    final String _query = "DELETE FROM purchase_table WHERE data = ?";
    return _query;
  }
}
