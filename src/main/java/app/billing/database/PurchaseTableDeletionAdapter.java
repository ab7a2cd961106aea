/*
 * Deletes PurchaseRecord rows from purchase_table, matching each one by its numeric id.
 */
package app.billing.database;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import support.database.PurchaseRecord;

public class PurchaseTableDeletionAdapter extends EntityDeletionOrUpdateAdapter<PurchaseRecord> {

    protected PurchaseTableDeletionAdapter() {
        super(null);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `purchase_table` WHERE `id` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement stmt,
                     PurchaseRecord value) {
        // The id is bound with bindLong, with no null branch like the one used for the string
        // keys.
        stmt.bindLong(1, value.getId());
    }
}
