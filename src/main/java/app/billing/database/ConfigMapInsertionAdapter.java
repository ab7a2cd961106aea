/*
 * Writes ConfigMap entities into config_map, with bind filling the key and value placeholders in
 * the same order as the column list in createQuery.
 */
package app.billing.database;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import mt.database.entity.ConfigMap;

public class ConfigMapInsertionAdapter extends EntityInsertionAdapter<ConfigMap> {

    protected ConfigMapInsertionAdapter() {
        super(null);
    }

    @Override
    public String createQuery() {
        // OR REPLACE makes an insert that conflicts with an existing row overwrite that row
        // instead of failing.
        return "INSERT OR REPLACE INTO `config_map`(`key`,`value`) VALUES (?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement stmt,
                     ConfigMap value) {
        if (value.getKey() == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, value.getKey());
        }
        // A null value is stored as SQL NULL rather than skipped, so placeholder 2 is bound on
        // every call.
        if (value.getValue() == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, value.getValue());
        }
    }
}
