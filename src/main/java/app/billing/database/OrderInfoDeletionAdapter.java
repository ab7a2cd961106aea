/*
 * Deletes the order_info row matching an entity's orderId; only the key is bound.
 */
package app.billing.database;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import mt.database.entity.OrderInfo;

public class OrderInfoDeletionAdapter extends EntityDeletionOrUpdateAdapter<OrderInfo> {
  protected OrderInfoDeletionAdapter() {
    super(null);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM `order_info` WHERE `orderId` = ?";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, OrderInfo value) {
    // A null orderId binds NULL, and `= NULL` matches no row, so nothing is deleted.
    if (value.getOrderId() == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindString(1, value.getOrderId());
    }
  }
}
