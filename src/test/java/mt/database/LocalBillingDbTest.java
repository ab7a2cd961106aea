/*
 * Checks the app's shared billing database, the one returned by getInstance, rather than a fresh
 * in-memory copy. Purchases and an order are written through the DAOs, and the product row the
 * order depends on is written through raw SQL. Every DAO call runs on a worker thread, and the
 * after hook deletes the purchase again.
 */
package mt.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.concurrent.Executors;

import mt.database.entity.GpPurchase;
import mt.database.entity.OrderInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalBillingDbTest {

    /** Room refuses queries on the main thread, so each check runs on a worker. */
    private static void onWorker(Runnable check) throws Exception {
        // get() blocks until the check has finished and rethrows any assertion failure wrapped in
        // an ExecutionException, so a failed check still fails the test.
        Executors.newSingleThreadExecutor().submit(check).get();
    }

    /** The database outlives the test: drop the paid purchase it stored, which later tests would see. */
    @After
    public void dropThePurchase() throws Exception {
        LocalBillingDb db = LocalBillingDb.Companion.getInstance(RuntimeEnvironment.getApplication());
        onWorker(() -> db.gpPurchaseDao().delete("vip_month"));
    }

    @Test
    public void theCacheKeepsPurchasesAndDropsTheOrdersOfADeletedProduct() throws Exception {
        LocalBillingDb db = LocalBillingDb.Companion.getInstance(RuntimeEnvironment.getApplication());
        onWorker(() -> {
            // Both writes use the same id, so the second replaces the first: one row remains, and
            // its payed flag holds the later value, true.
            db.gpPurchaseDao().insertOrUpdate(new GpPurchase("vip_month", "subs", false));
            db.gpPurchaseDao().insertOrUpdate(new GpPurchase("vip_month", "subs", true));
            assertEquals(1, db.gpPurchaseDao().getPurchasesSync().size());
            assertTrue(db.gpPurchaseDao().getById("vip_month").getPayed());

            SupportSQLiteDatabase sql = db.getOpenHelper().getWritableDatabase();
            // Only the listed columns are set on the product row, and the order inserted next
            // refers to this sku.
            sql.execSQL("INSERT OR REPLACE INTO AugmentedSkuDetails (canPurchase, consumables, sku, payType, isDefault)"
                    + " VALUES (1, 0, ?, ?, 0)", new Object[]{"coins_100", "third"});
            db.orderInfoDao().insert(new OrderInfo("order-1", "coins_100", 0, null, false));
            assertEquals(1, db.orderInfoDao().getOrderInfoSync().size());

            // Deleting the product row also removes its order, so the order table follows
            // deletions from the product table.
            sql.execSQL("DELETE FROM AugmentedSkuDetails WHERE sku = ?", new Object[]{"coins_100"});
            assertFalse(db.orderInfoDao().getOrderInfoSync().iterator().hasNext());
        });
    }
}
