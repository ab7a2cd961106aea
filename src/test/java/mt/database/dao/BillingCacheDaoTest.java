/*
 * Runs the billing cache DAOs against a fresh in-memory database for each test, with Room's
 * background and main-thread work done inline on the test thread. setUp swaps the executor before
 * it builds the database, and tearDown closes the database and restores the default executor.
 * Because of this, LiveData queries can be observed and read at once. The tests cover sku details
 * split by pay type, purchase records that stay until they are deleted, and clearing product
 * prices.
 */
package mt.database.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;
import androidx.lifecycle.LiveData;
import androidx.room.Room;

import com.android.billingclient.api.Purchase;

import java.util.List;

import mt.database.LocalBillingDb;
import mt.database.entity.AugmentedSkuDetails;
import support.database.PurchaseRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BillingCacheDaoTest {
    /**
     * A new database is built before each test, so no rows carry over from one test to the next.
     */
    private LocalBillingDb db;

    @Before
    public void setUp() {
        // Live queries compute and post at once, so a value can be read right after observing.
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            @Override
            public void executeOnDiskIO(Runnable runnable) {
                // Query work runs on the calling thread instead of a disk pool, so results are
                // ready when the call returns.
                runnable.run();
            }

            @Override
            public void postToMainThread(Runnable runnable) {
                runnable.run();
            }

            @Override
            public boolean isMainThread() {
                // Reporting that this is the main thread lets observeForever and setValue pass
                // their main-thread checks.
                return true;
            }
        });
        // allowMainThreadQueries is required because isMainThread above returns true, and Room
        // would otherwise refuse the synchronous DAO calls.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), LocalBillingDb.class)
                .allowMainThreadQueries().build();
    }

    @After
    public void tearDown() {
        db.close();
        // Passing null returns ArchTaskExecutor to its default executor, so other test classes get
        // normal threading.
        ArchTaskExecutor.getInstance().setDelegate(null);
    }

    /**
     * A no-op observer makes the LiveData active so that it runs its query, and the inline
     * executor has already posted the value by the time getValue reads it. The observer is never
     * removed, so later table changes keep updating the same LiveData.
     */
    private static <T> T observe(LiveData<T> liveData) {
        liveData.observeForever(value -> { });
        return liveData.getValue();
    }

    @Test
    public void aPlaySkuIsAddedThenMarkedBoughtAndListedApartFromThirdPartyOnes() {
        AugmentedSkuDetailsDao dao = db.skuDetailsDao();
        LiveData<List<AugmentedSkuDetails>> googlePay = dao.getGooglePaySkuDetails();
        // Only googlepay rows belong in this list, and the table starts empty.
        assertTrue(observe(googlePay).isEmpty());

        // The six-argument form adds a full row. The discount and default flag given here come
        // back from getById, and canPurchase starts true.
        dao.insertOrUpdate("vip_month", false, "10%", "subs", true, "googlepay");
        dao.insertOrUpdate("coins_100", true, null, "inapp", false, "thirdpay");
        AugmentedSkuDetails added = dao.getById("vip_month");
        assertTrue(added.getCanPurchase());
        assertEquals("10%", added.getDiscount());
        assertTrue(added.isDefault());

        // The three-argument form, called on an existing sku, turns canPurchase false and leaves
        // the stored type as it was.
        dao.insertOrUpdate("vip_month", false, false);
        assertFalse(dao.getById("vip_month").getCanPurchase());
        assertEquals("subs", dao.getById("vip_month").getType());
        // No new observe call is made: the LiveData observed earlier already reflects the update
        // and still holds only the googlepay row.
        assertEquals(1, googlePay.getValue().size());
        assertFalse(googlePay.getValue().get(0).getCanPurchase());
        // Third-party rows are listed apart from googlepay ones, both by the synchronous query and
        // by the LiveData one.
        assertEquals("coins_100", dao.getThirdPartyPaySkuDetailsSync().get(0).getSku());
        assertEquals(1, observe(dao.getThirdPartyPaySkuDetails()).size());
    }

    @Test
    public void aBoughtSkuUnknownToTheCacheIsAddedAsAPlayProduct() {
        // gems is not yet in the cache, so the three-argument form inserts a new row, which takes
        // the googlepay pay type, and the first flag shows up as consumables.
        db.skuDetailsDao().insertOrUpdate("gems", true, false);

        assertEquals("googlepay", db.skuDetailsDao().getById("gems").getPayType());
        assertTrue(db.skuDetailsDao().getById("gems").getConsumables());
    }

    @Test
    public void deletingProductsKeepsTheOtherPayType() {
        AugmentedSkuDetailsDao dao = db.skuDetailsDao();
        dao.insertOrUpdate("vip_month", false, null, "subs", false, "googlepay");
        dao.insertOrUpdate("coins_100", true, null, "inapp", false, "thirdpay");
        dao.insertOrUpdate("coins_500", true, null, "inapp", false, "thirdpay");

        // deleteThirdPartyProduct removes coins_100 but leaves vip_month, a googlepay row, in
        // place, so only coins_500 is left among the third-party rows.
        dao.deleteThirdPartyProduct("coins_100");
        dao.deleteThirdPartyProduct("vip_month");
        assertEquals(1, dao.getThirdPartyPaySkuDetailsSync().size());
        assertEquals("vip_month", dao.getById("vip_month").getSku());

        // This removes the googlepay row while the remaining thirdpay row stays.
        dao.deleteGooglePayProduct();
        assertNull(dao.getById("vip_month"));
        assertEquals("coins_500", dao.getThirdPartyPaySkuDetailsSync().get(0).getSku());
    }

    @Test
    public void aPurchaseWaitsInTheTableUntilItIsHandled() {
        PurchaseDao dao = db.purchaseDao();
        LiveData<List<PurchaseRecord>> waiting = dao.getPurchases();
        assertTrue(observe(waiting).isEmpty());

        // Each purchase is stored with its original JSON and its signature, and the observed list
        // grows by two without observing again.
        dao.insert(new Purchase("{\"orderId\":\"GPA.1\"}", "sig-1"), new Purchase("{\"orderId\":\"GPA.2\"}", "sig-2"));
        assertEquals(2, waiting.getValue().size());
        // The test expects insertion order, so the first record is GPA.1.
        PurchaseRecord first = waiting.getValue().get(0);
        assertEquals("{\"orderId\":\"GPA.1\"}", first.getData().getOriginalJson());
        assertEquals("sig-1", first.getData().getSignature());

        // The delete matches a Purchase built from the same JSON and signature, not the same
        // instance that was inserted.
        dao.delete(new Purchase("{\"orderId\":\"GPA.1\"}", "sig-1"));
        assertEquals(1, waiting.getValue().size());
        assertEquals("sig-2", waiting.getValue().get(0).getData().getSignature());
    }

    @Test
    public void clearingProductPricesEmptiesTheTable() {
        // Raw SQL is enough here because the test only needs one row to exist.
        db.getOpenHelper().getWritableDatabase().execSQL(
                "INSERT INTO product_info (prodId, currency, amount) VALUES (?, ?, ?)", new Object[]{"coins_100", "USD", "0.99"});

        db.productInfoDao().deleteAll();

        // moveToFirst returns false on an empty cursor, which shows no row is left.
        assertFalse(db.query("SELECT * FROM product_info", null).moveToFirst());
    }
}
