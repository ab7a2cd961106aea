/*
 * Deletes GpPurchase rows by sku: createQuery gives the DELETE, and bind puts the entity's sku
 * into its single placeholder.
 */
package app.billing.database;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import mt.database.entity.GpPurchase;

public class GpPurchaseDeletionAdapter extends EntityDeletionOrUpdateAdapter<GpPurchase> {

    protected GpPurchaseDeletionAdapter() {
        super(null);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `GpPurchase` WHERE `sku` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement stmt,
                     GpPurchase value) {
        // A null sku binds SQL NULL, which matches no row under `=`, so such an entity removes
        // nothing.
        if (value.getSku() == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, value.getSku());
        }
    }
}
