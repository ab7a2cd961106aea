/*
 * Writes one AugmentedSkuDetails entity into the AugmentedSkuDetails table through Room's
 * insertion machinery. createQuery supplies the SQL that Room compiles, and bind fills its
 * thirteen placeholders from the entity's getters before each run. A row that clashes with an
 * existing unique key is replaced instead of making the insert fail.
 */
package app.billing.database;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import mt.database.entity.AugmentedSkuDetails;

public class AugmentedSkuDetailsInsertionAdapter extends EntityInsertionAdapter<AugmentedSkuDetails> {
  public AugmentedSkuDetailsInsertionAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    // Placeholder positions follow this column list, from 1 for canPurchase to 13 for expireDate,
    // so reordering it without reordering bind shifts values into the wrong columns.
    return "INSERT OR REPLACE INTO `AugmentedSkuDetails`(`canPurchase`,`consumables`,`sku`,`type`,`price`,`currency`,`title`,`description`,`originalJson`,`payType`,`isDefault`,`discount`,`expireDate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, AugmentedSkuDetails value) {
    final int _tmp;
    // SQLite has no boolean type, so flags are stored as 1 or 0, and the reading side treats any
    // nonzero value as true.
    _tmp = value.getCanPurchase() ? 1 : 0;
    stmt.bindLong(1, _tmp);
    final int _tmp_1;
    _tmp_1 = value.getConsumables() ? 1 : 0;
    stmt.bindLong(2, _tmp_1);
    // A null string is written as SQL NULL, so the column keeps null distinct from an empty
    // string.
    if (value.getSku() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.getSku());
    }
    if (value.getType() == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, value.getType());
    }
    if (value.getPrice() == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindString(5, value.getPrice());
    }
    if (value.getCurrency() == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindString(6, value.getCurrency());
    }
    if (value.getTitle() == null) {
      stmt.bindNull(7);
    } else {
      stmt.bindString(7, value.getTitle());
    }
    if (value.getDescription() == null) {
      stmt.bindNull(8);
    } else {
      stmt.bindString(8, value.getDescription());
    }
    if (value.getOriginalJson() == null) {
      stmt.bindNull(9);
    } else {
      stmt.bindString(9, value.getOriginalJson());
    }
    if (value.getPayType() == null) {
      stmt.bindNull(10);
    } else {
      stmt.bindString(10, value.getPayType());
    }
    final int _tmp_2;
    _tmp_2 = value.isDefault() ? 1 : 0;
    stmt.bindLong(11, _tmp_2);
    if (value.getDiscount() == null) {
      stmt.bindNull(12);
    } else {
      stmt.bindString(12, value.getDiscount());
    }
    // expireDate is a boxed Long, and the null check avoids unboxing null; a present value is
    // stored as an integer.
    if (value.getExpireDate() == null) {
      stmt.bindNull(13);
    } else {
      stmt.bindLong(13, value.getExpireDate());
    }
  }
}
