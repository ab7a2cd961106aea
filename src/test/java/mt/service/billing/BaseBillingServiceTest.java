/*
 * Checks the lifecycle behaviour that BaseBillingService gives its subclasses through init. A stub
 * subclass counts calls to queryPurchasesAsync and leaves every other member inert. The tests show
 * that each activity started after init triggers one purchase query, and that init refuses a
 * context whose application context is not an Application.
 */
package mt.service.billing;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

import mt.database.entity.AugmentedSkuDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseBillingServiceTest {

    /** Counts purchase queries; the rest of the service is not used here. */
    static class CountingBillingService extends BaseBillingService {
        /**
         * queryPurchasesAsync increments this count, and the test reads it directly.
         */
        int queries;

        @Override public boolean isReady() { return false; }
        @Override public void queryPurchasesAsync() { queries++; }
        @Override public boolean makePurchase(FragmentActivity activity, BillingIntent intent) { return false; }
        @Override public String getSubscriptionPolicy(Context context) { return ""; }
        @Override public boolean gotoSubActivity(Context activity, BillingIntent intent) { return false; }
        @Override public boolean justGotoSubActivity(Activity activity, BillingIntent intent) { return false; }
        @Override public boolean canPay() { return false; }
        @Override public void showPendingDialog(FragmentActivity activity, String resultMessage) { }
        @Override public LiveData<Boolean> getIsReadyLiveData() { return new MutableLiveData<>(); }
        @Override public LiveData<Boolean> getIsPurchasedLiveData() { return new MutableLiveData<>(); }
        @Override public LiveData<List<AugmentedSkuDetails>> getAugmentedSkuDetailsLiveData() { return new MutableLiveData<>(); }
        @Override public LiveData<String> pendingOrderLiveData() { return new MutableLiveData<>(); }
    }

    @Test
    public void eachStartedActivityAfterInitQueriesThePurchasesAgain() {
        CountingBillingService service = new CountingBillingService();
        // A ContextWrapper is passed instead of the Application itself, so init has to find the
        // application through the wrapper.
        service.init(new ContextWrapper(RuntimeEnvironment.getApplication()));

        // Each setup drives a new activity through create, start and resume. Two activities give
        // two queries, so the query happens once per activity and not once in all.
        Robolectric.buildActivity(Activity.class).setup();
        Robolectric.buildActivity(Activity.class).setup();
        assertEquals(2, service.queries);
    }

    @Test(expected = IllegalArgumentException.class)
    public void aContextWithoutAnApplicationIsRefused() {
        // getApplicationContext returns the wrapper itself, which is not an Application, so init
        // throws IllegalArgumentException.
        new CountingBillingService().init(new ContextWrapper(null) {
            @Override
            public Context getApplicationContext() {
                return this;
            }
        });
    }
}
