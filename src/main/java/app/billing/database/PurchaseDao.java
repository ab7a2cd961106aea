/*
 * Room DAO marker interface whose only member is an empty nested Companion class.
 */
package app.billing.database;

import androidx.room.Dao;

@Dao
public interface PurchaseDao {

    final class Companion {

    }
}
