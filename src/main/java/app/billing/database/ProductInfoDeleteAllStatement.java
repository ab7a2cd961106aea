package app.billing.database;

import androidx.room.SharedSQLiteStatement;

public class ProductInfoDeleteAllStatement extends SharedSQLiteStatement {

    protected ProductInfoDeleteAllStatement() {
        super(null);
    }

    @Override
    public String createQuery() {
        // Removes every row in product_info; there is nothing to bind.
        return "DELETE FROM product_info";
    }
}
