/*
 * Supplies Room with a reusable statement that deletes the config_map row whose key equals the
 * single bound parameter.
 */
package app.billing.database;

import androidx.room.SharedSQLiteStatement;

public class ConfigMapDeleteByKeyStatement extends SharedSQLiteStatement {

    protected ConfigMapDeleteByKeyStatement() {
        super(null);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM config_map WHERE `key` = ?";
    }
}
