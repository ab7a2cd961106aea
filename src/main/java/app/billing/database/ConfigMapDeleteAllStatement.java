/*
 * Supplies Room with a reusable, shareable statement that removes every row of the config_map
 * table in one call.
 */
package app.billing.database;

import androidx.room.SharedSQLiteStatement;

public class ConfigMapDeleteAllStatement extends SharedSQLiteStatement {

    protected ConfigMapDeleteAllStatement() {
        super(null);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM config_map";
    }
}
