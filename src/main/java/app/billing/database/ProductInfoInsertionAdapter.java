/*
 * Writes ProductInfo entities into product_info, with bind filling prodId, currency and amount
 * into placeholders 1 to 3 in column order.
 */
package app.billing.database;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import mt.database.entity.ProductInfo;

public class ProductInfoInsertionAdapter extends EntityInsertionAdapter<ProductInfo> {

    protected ProductInfoInsertionAdapter() {
        super(null);
    }

    @Override
    public String createQuery() {
        // OR REPLACE turns an insert that conflicts with an existing row into an overwrite of that
        // row.
        return "INSERT OR REPLACE INTO `product_info`(`prodId`,`currency`,`amount`) VALUES (?,?,?)";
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
        // amount is bound as text, so the stored value is exactly the string the entity holds;
        // each null field is stored as SQL NULL.
        if (value.getAmount() == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, value.getAmount());
        }
    }
}
