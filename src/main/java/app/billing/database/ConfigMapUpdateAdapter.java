/*
 * Rewrites a config_map row located by its key, binding key and value for the SET clause and the
 * key again for the WHERE clause.
 */
package app.billing.database;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import mt.database.entity.ConfigMap;

public class ConfigMapUpdateAdapter extends EntityDeletionOrUpdateAdapter<ConfigMap> {

    protected ConfigMapUpdateAdapter() {
        super(null);
    }

    @Override
    public String createQuery() {
        // OR ABORT cancels the statement if the new values break a constraint; an entity whose key
        // matches no row changes nothing.
        return "UPDATE OR ABORT `config_map` SET `key` = ?,`value` = ? WHERE `key` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement stmt,
                     ConfigMap value) {
        if (value.getKey() == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, value.getKey());
        }
        if (value.getValue() == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, value.getValue());
        }
        // Placeholder 3 repeats the key, so the row is looked up by the same key it is rewritten
        // with, and the key itself stays unchanged.
        if (value.getKey() == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, value.getKey());
        }
    }
}
