/*
 * Updates one order_info row from an OrderInfo entity. It rewrites all five columns and finds the
 * row by orderId.
 */
package app.billing.database;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import mt.database.entity.OrderInfo;

public class OrderInfoUpdateAdapter extends EntityDeletionOrUpdateAdapter<OrderInfo> {
  protected OrderInfoUpdateAdapter() {
    super(null);
  }

  @Override
  public String createQuery() {
    // OR ABORT makes a constraint violation abort this statement and undo its changes to the row.
    return "UPDATE OR ABORT `order_info` SET `orderId` = ?,`prodId` = ?,`status` = ?,`payContent` = ?,`hasGuide` = ? WHERE `orderId` = ?";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, OrderInfo value) {
    if (value.getOrderId() == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindString(1, value.getOrderId());
    }
    if (value.getProdId() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.getProdId());
    }
    if (value.getStatus() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindLong(3, value.getStatus());
    }
    if (value.getPayContent() == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, value.getPayContent());
    }
    final int _tmp;
    _tmp = value.getHasGuide() ? 1 : 0;
    stmt.bindLong(5, _tmp);
    // Placeholder 6 is the WHERE key and takes the same getOrderId value as placeholder 1. An
    // entity with orderId "A" therefore only updates row "A" and writes "A" back, so orderId
    // cannot be renamed this way.
    if (value.getOrderId() == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindString(6, value.getOrderId());
    }
  }
}
