package billing.thirdparty.controller;

import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import mt.service.billing.BillingIntent;

/**
 * Stand-in for the third-party billing SDK's controller. Third-party pay is not rebuilt: it is
 * not open, and a purchase pays nothing.
 */
public final class BillingController {
    public static final Config config = new Config();

    private BillingController() {
    }

    public static void purchase(FragmentActivity activity, BillingIntent billingIntent) {
        Log.i("BillingController", "third-party pay is not available, nothing bought");
    }

    public static final class Config {
        public boolean open;
        public boolean ignorePayFail;
    }
}
