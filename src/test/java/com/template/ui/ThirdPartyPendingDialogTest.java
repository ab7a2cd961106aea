/*
 * Checks ThirdPartyPendingDialog against the billing Room database. An unguided pending order for
 * a sku of pay type "third" is shown once as a confirm dialog, and confirming marks the order
 * guided and closes the dialog. Neither another sku nor a guided order brings the dialog up.
 * Database work goes through onWorker because Room refuses the main thread. awaitQuery alternates
 * main-looper idling with short sleeps until the dialog's disposable is disposed. The database
 * outlives the test, so the @After hook deletes the order and sku row it added.
 */
package com.template.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.template.util.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import mt.database.LocalBillingDb;
import mt.database.entity.OrderInfo;

@RunWith(RobolectricTestRunner.class)
public class ThirdPartyPendingDialogTest {

    /** Room refuses queries on the main thread. */
    private static <T> T onWorker(Callable<T> job) throws Exception {
        // Each call gets its own single-thread executor and blocks on the result; an exception in
        // the job comes back here wrapped in an ExecutionException.
        return Executors.newSingleThreadExecutor().submit(job).get();
    }

    /** Runs the main looper until the dialog's order query has finished on the io thread. */
    private static void awaitQuery(ThirdPartyPendingDialog dialog) throws InterruptedException {
        // Up to 250 rounds of 20 ms, about five seconds; the query counts as finished once the
        // dialog's disposable is disposed.
        for (int i = 0; i < 250 && !dialog.disposable.isDisposed(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A last idle delivers whatever the finished query posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The database outlives the test: drop what it added. */
    @After
    public void dropTheOrder() throws Exception {
        LocalBillingDb db = LocalBillingDb.Companion.getInstance(RuntimeEnvironment.getApplication());
        onWorker(() -> {
            db.orderInfoDao().delete("order-7");
            // Raw SQL removes just the sku row this test inserted.
            db.getOpenHelper().getWritableDatabase().execSQL("DELETE FROM AugmentedSkuDetails WHERE sku = ?",
                    new Object[]{"vip_week"});
            return null;
        });
    }

    @Test
    public void aPendingOrderIsShownOnceAndConfirmingMarksItGuided() throws Exception {
        LocalBillingDb db = LocalBillingDb.Companion.getInstance(RuntimeEnvironment.getApplication());
        onWorker(() -> {
            // Starts with no orders, so order-7 is the only order that can match.
            db.orderInfoDao().deleteAll();
            // INSERT OR REPLACE lets the insert succeed even if a vip_week row is still present.
            db.getOpenHelper().getWritableDatabase().execSQL("INSERT OR REPLACE INTO AugmentedSkuDetails"
                    + " (canPurchase, consumables, sku, payType, isDefault) VALUES (1, 0, ?, ?, 0)",
                    new Object[]{"vip_week", "third"});
            // The order for vip_week starts with its guide flag false.
            db.orderInfoDao().insert(new OrderInfo("order-7", "vip_week", 0, null, false));
            return null;
        });
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);

        ThirdPartyPendingDialog pending = new ThirdPartyPendingDialog();
        // Only vip_week has an order, so asking about other_sku shows no dialog.
        pending.showDialog(activity, "other_sku");
        awaitQuery(pending);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("confirm_dialog"));

        pending.showDialog(activity, "vip_week");
        awaitQuery(pending);
        Fragment shown = activity.getSupportFragmentManager().findFragmentByTag("confirm_dialog");
        assertNotNull(shown);
        assertEquals(activity.getString(com.yy.thirdpartybilling.R.string.pending_content),
                ((TextView) shown.getView().findViewById(R.id.tv_title)).getText().toString());

        // After the confirm tap, the order is read on a worker every 20 ms, for about five seconds
        // at most, until its guide flag turns true.
        shown.getView().findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        boolean guided = false;
        for (int i = 0; i < 250 && !guided; i++) {
            Thread.sleep(20);
            guided = onWorker(() -> db.orderInfoDao().getOrderInfo("order-7").getHasGuide());
        }
        assertTrue(guided);
        // Once the order is updated, the dialog has dismissed itself.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("confirm_dialog"));

        // A guided order is not asked about again.
        pending.showDialog(activity, "vip_week");
        awaitQuery(pending);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("confirm_dialog"));
    }
}
