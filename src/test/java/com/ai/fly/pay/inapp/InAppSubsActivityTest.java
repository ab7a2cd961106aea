/*
 * Checks the subscription pages reached through PayService. Goods come from a faked PHP server, a
 * buy fails with billing unavailable, and leaving asks for confirmation. When the goods request
 * fails, two built-in goods are offered, and membership follows the purchase recorded by the
 * billing proxy. serveGoods puts a CommonService proxy straight into Axis's service map, so the
 * page's goods request gets the given JSON without any network. awaitGoods polls until the goods
 * list is inflated, and tearDown destroys the three Axis services so each test gets fresh ones.
 */
package com.ai.fly.pay.inapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ai.fly.base.repository.ServerApiType;
import com.ai.fly.base.service.CommonService;
import com.ai.fly.pay.PayListener;
import com.ai.fly.pay.PayService;
import com.ai.fly.pay.R;
import com.ai.fly.pay.inapp.subscribe.material.MaterialSubPayActivity;
import com.android.billingclient.api.BillingClient;
import com.video.proxy.service.BillingProxyServiceImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mt.service.billing.IBillingProxyService;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.RetrofitEx;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import tv.athena.core.axis.Axis;
import tv.athena.core.axis.AxisCenter;

@RunWith(RobolectricTestRunner.class)
public class InAppSubsActivityTest {

    @After
    public void tearDown() {
        Axis.Companion.destroyService(CommonService.class);
        Axis.Companion.destroyService(PayService.class);
        Axis.Companion.destroyService(IBillingProxyService.class);
    }

    /** The PHP server answers the goods request with the given JSON. */
    @SuppressWarnings("unchecked")
    private void serveGoods(String answer) throws Exception {
        // The interceptor answers every request itself with status 200 and the given body, so no
        // connection is made and the URL's host never matters.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> new Response.Builder()
                .request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.get("application/json"), answer)).build()).build();
        // Retrofit requires a base URL, but it is never reached because the interceptor answers
        // first.
        RetrofitEx retrofit = new RetrofitEx(new Retrofit.Builder().baseUrl("http://localhost/").client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create()).build());
        CommonService commonService = (CommonService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{CommonService.class},
                (proxy, method, args) -> args[0] == ServerApiType.PHP ? retrofit : null);
        // mCenter is a static map from service class to instance, read with center.get(null).
        // Replacing the CommonService entry makes later getService calls return the proxy.
        Field center = AxisCenter.class.getDeclaredField("mCenter");
        center.setAccessible(true);
        // Waits out a build that an earlier test's late request began, so it can't replace the proxy.
        Axis.Companion.getService(CommonService.class);
        ((Map<Class<?>, Object>) center.get(null)).put(CommonService.class, commonService);
    }

    private static ViewGroup awaitGoods(InAppSubsActivity page) throws InterruptedException {
        // Up to 200 rounds of 20 ms, about four seconds. If goodsLl never appears this returns
        // null, and the caller's child-count check then fails.
        for (int i = 0; i < 200 && page.findViewById(R.id.goodsLl) == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return page.findViewById(R.id.goodsLl);
    }

    /** The page opened through PayService shows the server's goods; a buy ends unpaid and leaving asks first. */
    @Test
    public void subscriptionPageShowsTheServersGoodsAndABuyEndsUnpaid() throws Exception {
        // The server sends two goods and marks the second with default_chosed, so the second row
        // is expected to be selected.
        serveGoods("{\"code\":1,\"data\":{\"pay_conf\":[{\"sku\":\"vip_week\",\"desc\":\"Weekly\"},"
                + "{\"sku\":\"vip_year\",\"desc\":\"Yearly\",\"default_chosed\":1}]}}");
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        PayService payService = Axis.Companion.getService(PayService.class);
        // A success would record 0, so the expected list proves exactly one failure, with its
        // code, and no success.
        List<Integer> failures = new ArrayList<>();
        payService.registerPayListener(new PayListener() {
            @Override
            public void onPaySuccess() {
                failures.add(0);
            }

            @Override
            public void onPayFail(int code, String msg) {
                failures.add(code);
            }
        });
        payService.startInAppSubsActivityForResult(host, 926, 1, -1, null, 6);
        // The page below is built from this intent, so it receives the extras that
        // startInAppSubsActivityForResult set.
        Intent opened = shadowOf(host).getNextStartedActivityForResult().intent;
        InAppSubsActivity page = Robolectric.buildActivity(InAppSubsActivity.class, opened).setup().get();

        ViewGroup goods = awaitGoods(page);
        // Each pay_conf entry becomes one row, in the order the server sent them.
        assertEquals(2, goods.getChildCount());
        assertEquals("Weekly", ((TextView) goods.getChildAt(0)).getText().toString());
        assertTrue(goods.getChildAt(1).isSelected());

        // The billing stand-in answers unpaid: the sku query fails and PayService tells its listeners
        page.findViewById(R.id.buyBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE), failures);
        assertFalse(payService.isMember());

        // A back press does not close the page at once. It shows a dialog, and only that dialog's
        // leave button finishes the page.
        page.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.leaveTv).performClick();
        assertTrue(page.isFinishing());
    }

    /** Without goods from the server the page offers the built-in week and year goods. */
    @Test
    public void aFailedGoodsRequestFallsBackToTheDefaultGoods() throws Exception {
        // The answer has code -1 and no data, so the page gets no goods from the server.
        serveGoods("{\"code\":-1}");
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        Axis.Companion.getService(PayService.class).startMaterialSubPayForResult(host, 7, 12, "m12");
        Intent opened = shadowOf(host).getNextStartedActivityForResult().intent;
        // startMaterialSubPayForResult opens MaterialSubPayActivity and marks it as started by the
        // material lock.
        assertEquals(MaterialSubPayActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(PayService.SUBPAY_START_BY_MATERIAL_LOCK, opened.getIntExtra("start_by", -1));

        ViewGroup goods = awaitGoods(Robolectric.buildActivity(MaterialSubPayActivity.class, opened).setup().get());
        // The two rows come from the built-in goods, since the server supplied none.
        assertEquals(2, goods.getChildCount());
    }

    /** Membership is what the billing service has recorded: none until a purchase is set. */
    @Test
    public void isMemberOnlyWithARecordedPurchase() {
        PayService payService = Axis.Companion.getService(PayService.class);
        // tearDown gave the test a fresh billing service, so no purchase is recorded yet.
        assertFalse(payService.isMember());
        ((BillingProxyServiceImpl) Axis.Companion.getService(IBillingProxyService.class)).setPurchased(true);
        // Setting the purchase flag on the billing proxy alone turns isMember true, with no
        // purchase flow involved.
        assertTrue(payService.isMember());
    }
}
