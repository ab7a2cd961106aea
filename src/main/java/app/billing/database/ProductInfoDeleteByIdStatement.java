/*
 * Supplies Room with a reusable statement that deletes the product_info row whose prodId equals
 * the single bound parameter.
 */
package app.billing.database;

import androidx.room.SharedSQLiteStatement;

public class ProductInfoDeleteByIdStatement extends SharedSQLiteStatement {

    protected ProductInfoDeleteByIdStatement() {
        super(null);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM product_info WHERE prodId = ?";
    }
}
