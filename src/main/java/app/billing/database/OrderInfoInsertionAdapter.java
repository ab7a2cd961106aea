/*
 * Inserts an order_info row from an OrderInfo entity, or replaces one, binding five placeholders
 * in column order.
 */
package app.billing.database;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import mt.database.entity.OrderInfo;

public class OrderInfoInsertionAdapter extends EntityInsertionAdapter<OrderInfo> {
  protected OrderInfoInsertionAdapter() {
    super(null);
  }

  @Override
  public String createQuery() {
    // With OR REPLACE, an existing row that conflicts on a unique key is deleted and the new one
    // is written, instead of the insert failing.
    return "INSERT OR REPLACE INTO `order_info`(`orderId`,`prodId`,`status`,`payContent`,`hasGuide`) VALUES (?,?,?,?,?)";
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
    // status is a boxed Integer, so null becomes SQL NULL and any other value is stored as an
    // integer.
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
    // hasGuide is stored as 1 or 0, and OrderInfoLiveData reads any nonzero value back as true.
    _tmp = value.getHasGuide() ? 1 : 0;
    stmt.bindLong(5, _tmp);
  }
}
