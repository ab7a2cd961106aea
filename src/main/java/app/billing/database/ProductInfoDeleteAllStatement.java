/*
 * Supplies Room with a reusable statement that clears every product_info row, bound to the
 * database passed to the constructor.
 */
package app.billing.database;

import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomDatabase;

public class ProductInfoDeleteAllStatement extends SharedSQLiteStatement {

    public ProductInfoDeleteAllStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM product_info";
    }
}
