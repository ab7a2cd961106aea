/*
 * Inserts PurchaseRecord rows into purchase_table; before binding, bind turns the record's data
 * into a string through the purchase DAO reached via the converter field.
 */
package app.billing.database;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import support.database.PurchaseRecord;

public class PurchaseTableInsertionAdapter extends EntityInsertionAdapter<PurchaseRecord> {

    /**
     * Must be set before bind runs, because bind reads the converter from this field.
     */
    public PurchaseStoreImpl converter;

    public PurchaseTableInsertionAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        // nullif(?, 0) turns a bound id of 0 into NULL, so id 0 is inserted as NULL while id 7
        // stays 7; OR ABORT makes a conflicting insert fail instead of replacing the row.
        return "INSERT OR ABORT INTO `purchase_table`(`id`,`data`) VALUES (nullif(?, 0),?)";
    }

    @Override
    public void bind(SupportSQLiteStatement stmt,
                     PurchaseRecord value) {
        stmt.bindLong(1, value.getId());
        final String _tmp = PurchaseStoreImpl.getPurchaseDao(this.converter).fromPurchase(value.getData());
        // A null result from the conversion is stored as SQL NULL.
        if (_tmp == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, _tmp);
        }
    }
}
