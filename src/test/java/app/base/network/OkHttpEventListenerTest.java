/*
 * Checks that OkHttpEventListener.callFailed sends one report through the ReportService that Axis
 * holds for a failed call, but sends none when the failed call is the one tagged with the report
 * upload method.
 */
package app.base.network;

import static org.junit.Assert.assertEquals;

import com.ai.fly.base.service.ReportService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Invocation;
import tv.athena.core.axis.Axis;
import tv.athena.core.axis.AxisTestServices;

@RunWith(RobolectricTestRunner.class)
public class OkHttpEventListenerTest {

    /** Two calls of a server API: an ordinary one and the report upload. */
    interface Api {
        void getList();

        void reportEvent();
    }

    @After
    public void dropReportService() {
        // Removes the recording ReportService from Axis so it does not leak into other tests.
        Axis.Companion.destroyService(ReportService.class);
    }

    /** A failed call is reported once; the failed upload of that report is not reported again. */
    @Test
    public void aFailedCallIsReportedButNotItsFailedReport() throws Exception {
        List<String> sent = new CopyOnWriteArrayList<>();
        // A dynamic proxy registered as ReportService records each call's first argument and
        // returns Observable.just(0).
        AxisTestServices.put(ReportService.class, Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{ReportService.class}, (proxy, method, args) -> {
                    sent.add((String) args[0]);
                    return Observable.just(0);
                }));
        OkHttpClient client = new OkHttpClient();
        OkHttpEventListener.INSTANCE.callFailed(client.newCall(request("getList")), new IOException("down"));
        OkHttpEventListener.INSTANCE.callFailed(client.newCall(request("reportEvent")), new IOException("down"));
        // Reports are sent asynchronously, so this waits up to 100 × 20 ms = 2 s for the first
        // one.
        for (int i = 0; i < 100 && sent.isEmpty(); i++) {
            Thread.sleep(20);
        }
        // The extra wait gives a second, unwanted report time to arrive before the count is
        // checked.
        Thread.sleep(200);
        assertEquals(Collections.singletonList("OkHttp"), sent);
    }

    /**
     * Both requests share one URL; they differ only in the Retrofit Invocation tag naming the Api
     * method.
     */
    private static Request request(String name) throws Exception {
        return new Request.Builder().url("http://report.localhost/")
                .tag(Invocation.class, Invocation.of(Api.class.getDeclaredMethod(name), Collections.emptyList()))
                .build();
    }
}
