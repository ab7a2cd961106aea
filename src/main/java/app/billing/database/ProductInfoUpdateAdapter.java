/*
 * Rewrites a product_info row found by prodId, binding prodId, currency and amount to the SET
 * placeholders and prodId once more to the WHERE placeholder.
 */
package app.billing.database;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import mt.database.entity.ProductInfo;

public class ProductInfoUpdateAdapter extends EntityDeletionOrUpdateAdapter<ProductInfo> {

    protected ProductInfoUpdateAdapter() {
        super(null);
    }

    @Override
    public String createQuery() {
        // OR ABORT cancels the statement on a constraint violation; an entity whose prodId matches
        // no row updates nothing.
        return "UPDATE OR ABORT `product_info` SET `prodId` = ?,`currency` = ?,`amount` = ? WHERE `prodId` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement stmt,
                     ProductInfo value) {
        if (value.getProdId() == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, value.getProdId());
        }
        if (value.getCurrency() == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, value.getCurrency());
        }
        if (value.getAmount() == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, value.getAmount());
        }
        // Placeholder 4 repeats prodId, so the row is matched by the same id written in the SET
        // clause and the id itself stays unchanged.
        if (value.getProdId() == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindString(4, value.getProdId());
        }
    }
}
