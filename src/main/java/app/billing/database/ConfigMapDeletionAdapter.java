/*
 * Deletes ConfigMap entities from config_map by their key: createQuery gives the parameterized
 * DELETE, and bind fills its only placeholder from the entity.
 */
package app.billing.database;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import mt.database.entity.ConfigMap;

public class ConfigMapDeletionAdapter extends EntityDeletionOrUpdateAdapter<ConfigMap> {

    protected ConfigMapDeletionAdapter() {
        super(null);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `config_map` WHERE `key` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement stmt,
                     ConfigMap value) {
        // A null key is bound as SQL NULL, and because `key` = NULL is never true, such an entity
        // deletes no row.
        if (value.getKey() == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, value.getKey());
        }
    }
}
