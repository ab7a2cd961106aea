/*
 * Inserts GpPurchase rows into GpPurchase, binding sku, type and the payed flag to placeholders 1
 * to 3 in column order.
 */
package app.billing.database;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import mt.database.entity.GpPurchase;

public class GpPurchaseInsertionAdapter extends EntityInsertionAdapter<GpPurchase> {

    protected GpPurchaseInsertionAdapter() {
        super(null);
    }

    @Override
    public String createQuery() {
        // OR REPLACE overwrites an existing row that conflicts with the new one instead of failing
        // the insert.
        return "INSERT OR REPLACE INTO `GpPurchase`(`sku`,`type`,`payed`) VALUES (?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement stmt,
                     GpPurchase value) {
        if (value.getSku() == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, value.getSku());
        }
        if (value.getType() == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, value.getType());
        }
        // SQLite has no boolean type, so payed is stored as an integer: true becomes 1 and false
        // becomes 0.
        final int _tmp = value.getPayed() ? 1 : 0;
        stmt.bindLong(3, _tmp);
    }
}
