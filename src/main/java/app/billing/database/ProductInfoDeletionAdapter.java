/*
 * Deletes ProductInfo entities from product_info by prodId, with bind putting that id into the
 * statement's only placeholder.
 */
package app.billing.database;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import mt.database.entity.ProductInfo;

public class ProductInfoDeletionAdapter extends EntityDeletionOrUpdateAdapter<ProductInfo> {

    protected ProductInfoDeletionAdapter() {
        super(null);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `product_info` WHERE `prodId` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement stmt,
                     ProductInfo value) {
        // A null prodId binds SQL NULL, and since the equality test then matches no row, nothing
        // is removed.
        if (value.getProdId() == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, value.getProdId());
        }
    }
}
