package mt.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mt.database.entity.GpPurchase;
import mt.database.entity.OrderInfo;
import mt.database.entity.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalBillingDbTest {
    private final ExecutorService io = Executors.newSingleThreadExecutor();
    private LocalBillingDb db;

    @Before
    public void openFreshDatabase() throws Exception {
        Field instance = LocalBillingDb.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
        db = LocalBillingDb.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void close() {
        db.close();
        io.shutdown();
    }

    /** Room refuses queries on the main thread, so each runs on a worker as the app's do. */
    private <T> T onWorker(Callable<T> work) throws Exception {
        return io.submit(work).get();
    }

    @Test
    public void purchasesAreKeptAndInsertOrUpdateChangesTheStoredRow() throws Exception {
        assertSame(db, LocalBillingDb.getInstance(RuntimeEnvironment.getApplication()));
        GpPurchase paid = onWorker(() -> {
            db.gpPurchaseDao().insert(new GpPurchase("vip_month", "subs", false), new GpPurchase("coins", "inapp", true));
            db.gpPurchaseDao().insertOrUpdate(new GpPurchase("vip_month", "subs", true));
            return db.gpPurchaseDao().getById("vip_month");
        });
        assertTrue(paid.getPayed());
        assertEquals(2, (int) onWorker(() -> db.gpPurchaseDao().getPurchasesSync().size()));
        assertNull(onWorker(() -> db.gpPurchaseDao().getById("unknown")));
    }

    @Test
    public void ordersAndUserInfoAreUpdatedInPlaceAndClearedTogether() throws Exception {
        OrderInfo order = onWorker(() -> {
            db.getOpenHelper().getWritableDatabase().execSQL(
                    "INSERT INTO AugmentedSkuDetails (canPurchase, consumables, sku, payType, isDefault) VALUES (1, 0, ?, 'third', 0)",
                    new Object[]{"vip_year"});
            db.orderInfoDao().insertOrUpdate(new OrderInfo("o1", "vip_year", 0, null, false));
            db.orderInfoDao().insertOrUpdate(new OrderInfo("o1", "vip_year", 2, "{}", true));
            db.userInfoDao().insertOrUpdate(new UserInfo("hd1", null, null, null));
            db.userInfoDao().insertOrUpdate(new UserInfo("hd1", "ad", true, 99L));
            return db.orderInfoDao().getOrderInfo("o1");
        });
        assertEquals(Integer.valueOf(2), order.getStatus());
        assertTrue(order.getHasGuide());
        assertEquals(Long.valueOf(99L), onWorker(() -> db.userInfoDao().getUserInfo("hd1").getExpireDate()));

        onWorker(() -> {
            db.clearAllTables();
            return null;
        });
        assertTrue(onWorker(() -> db.orderInfoDao().getOrderInfoSync().isEmpty()));
        assertFalse(onWorker(() -> db.userInfoDao().getUserInfo("hd1") != null));
    }
}
