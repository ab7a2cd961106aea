/*
 * Checks ThirdPartyBillingService: whether third-party pay is allowed, and what an unpaid user
 * gets after init. Pay is allowed from an open config flag plus an active window of dates stored
 * in CommonPref. RxJava's io and main schedulers run tasks inline, while the computation scheduler
 * is a TestScheduler that the test advances by hand. Database work runs on YYTaskExecutor's db
 * thread, whose looper the test idles to finish it. The billing config flag and the schedulers are
 * reset after each test.
 */
package com.template.thirdpartybilling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;

import com.template.util.pref.CommonPref;
import com.template.util.taskexecutor.YYTaskExecutor;
import com.yy.thirdpartybilling.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import billing.thirdparty.controller.BillingController;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;
import mt.database.LocalBillingDb;
import mt.database.entity.UserInfo;
import mt.service.billing.BillingIntentBuilder;

@RunWith(RobolectricTestRunner.class)
public class ThirdPartyBillingServiceTest {
    /**
     * JUnit makes a new test instance for each test, so each test gets its own service.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final ThirdPartyBillingService service = new ThirdPartyBillingService();

    @Before
    public void freshPrefs() {
        // CommonPref keeps the preference file of the application it first saw.
        ReflectionHelpers.setStaticField(CommonPref.class, "sInst", null);
    }

    private final TestScheduler timer = new TestScheduler();

    @Before
    public void runRequestsInTheTest() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Timed work on the computation scheduler waits until the timer is advanced.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> timer);
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void closePay() {
        // config is static, so an open flag would otherwise carry into later tests.
        BillingController.config.open = false;
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    private static void idleDb() {
        // Runs everything queued on the db thread's looper, on the test thread.
        shadowOf(YYTaskExecutor.sDbHandlerThread.getLooper()).idle();
    }

    private void activeWindow(String began, String ended) {
        // Writes directly into the "CommonPref" preference file under the keys taken from the
        // string resources, where canThirdPartyPay is expected to read the window.
        app.getSharedPreferences("CommonPref", Context.MODE_PRIVATE).edit()
                .putString(app.getString(R.string.playbilling_active_began_date), began)
                .putString(app.getString(R.string.playbilling_active_ended_date), ended).commit();
    }

    @Test
    public void thirdPartyPayNeedsAnOpenConfigAndAnActiveWindowOfTwoToSevenDays() {
        BillingController.config.open = true;
        // A window of five days is allowed.
        activeWindow("2024-03-01 10:00:00", "2024-03-06 10:00:00");
        assertTrue(service.canThirdPartyPay());
        // A window of eight days is refused, being over seven.
        activeWindow("2024-03-01 10:00:00", "2024-03-09 10:00:00");
        assertFalse(service.canThirdPartyPay());
        // An end that cannot be parsed as a date is refused.
        activeWindow("2024-03-01 10:00:00", "not a date");
        assertFalse(service.canThirdPartyPay());

        activeWindow("2024-03-01 10:00:00", "2024-03-06 10:00:00");
        // A valid window alone is not enough; the config flag must also be open.
        BillingController.config.open = false;
        assertFalse(service.canThirdPartyPay());
    }

    @Test
    public void anUnpaidUserWithoutThirdPartyPayIsNotSentToTheSubscriptionScreen() throws InterruptedException {
        service.init(app);
        // The observer keeps the LiveData active so that it loads the stored user.
        service.getIsPurchasedLiveData().observeForever(purchased -> { });
        // Advancing ten seconds fires delayed work on the computation scheduler; the db and main
        // loopers are then drained so its result is stored and delivered.
        timer.advanceTimeBy(10, TimeUnit.SECONDS);
        idleDb();
        ShadowLooper.idleMainLooper();
        // The server's answer is stored: the stand-in knows the user only as unpaid.
        UserInfo[] stored = new UserInfo[1];
        // Reads the stored user on the db thread, which the following idleDb runs.
        YYTaskExecutor.dbThreadExecute(() -> stored[0] = LocalBillingDb.Companion.getInstance(app).userInfoDao().getUserInfo(""));
        idleDb();
        assertFalse(stored[0].isPurchased());
        // Room refreshes the observed user on its own query thread.
        for (int i = 0; i < 250 && service.getIsPurchasedLiveData().getValue() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(Boolean.FALSE, service.getIsPurchasedLiveData().getValue());
        assertFalse(service.isPurchased());
        // For this unpaid user gotoSubActivity returns false and starts no activity.
        assertFalse(service.gotoSubActivity(app, new BillingIntentBuilder().setSku("vip_month").build()));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
