package com.template.thirdpartybilling;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;

import com.template.util.pref.CommonPref;
import com.yy.thirdpartybilling.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import billing.thirdparty.controller.BillingController;
import mt.service.billing.BillingIntentBuilder;

@RunWith(RobolectricTestRunner.class)
public class ThirdPartyBillingServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ThirdPartyBillingService service = new ThirdPartyBillingService();

    @Before
    public void freshPrefs() {
        // CommonPref keeps the preference file of the application it first saw.
        ReflectionHelpers.setStaticField(CommonPref.class, "sInst", null);
    }

    @After
    public void closePay() {
        BillingController.config.open = false;
    }

    private void activeWindow(String began, String ended) {
        app.getSharedPreferences("CommonPref", Context.MODE_PRIVATE).edit()
                .putString(app.getString(R.string.playbilling_active_began_date), began)
                .putString(app.getString(R.string.playbilling_active_ended_date), ended).commit();
    }

    @Test
    public void thirdPartyPayNeedsAnOpenConfigAndAnActiveWindowOfTwoToSevenDays() {
        BillingController.config.open = true;
        activeWindow("2024-03-01 10:00:00", "2024-03-06 10:00:00");
        assertTrue(service.canThirdPartyPay());
        activeWindow("2024-03-01 10:00:00", "2024-03-09 10:00:00");
        assertFalse(service.canThirdPartyPay());
        activeWindow("2024-03-01 10:00:00", "not a date");
        assertFalse(service.canThirdPartyPay());

        activeWindow("2024-03-01 10:00:00", "2024-03-06 10:00:00");
        BillingController.config.open = false;
        assertFalse(service.canThirdPartyPay());
    }

    @Test
    public void anUnpaidUserWithoutThirdPartyPayIsNotSentToTheSubscriptionScreen() {
        service.init(app);
        assertFalse(service.isPurchased());
        assertFalse(service.gotoSubActivity(app, new BillingIntentBuilder().setSku("vip_month").build()));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
