/*
 * Drives the two request masters, HttpMasterV2 and HttpMaster, through a fake OkHttp client whose
 * interceptor records each request path and answers with the status and body held in replyCode and
 * replyBody, so nothing goes over the network. A test sets the reply, sends an EchoRequest, and
 * awaitResult idles the main looper until the callback has logged "source:data" or
 * "source:code:message" into results. The cases cover code-zero success, business and HTTP errors,
 * a missing network, an empty body, the debug-only test URL, cancellation, and the first master's
 * rule that code 1 means success.
 */
package com.template.common.network.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.template.common.R;
import com.template.common.network.http.respon.HttpResponse;
import com.template.common.network.util.CachePolicy;
import com.template.common.network.util.DataFrom;
import com.template.util.BasicConfig;
import com.template.util.http.OkhttpClientMgr;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.network.callback.ResultCallback;
import app.network.error.ApiError;
import app.network.protocol.BaseRequest;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HttpMasterTest {
    /**
     * Base URLs; the path prefix seen by the interceptor, /live/ or /test/, shows which one a
     * master used.
     */
    private static final String LIVE = "http://localhost/live/";
    private static final String TEST = "http://localhost/test/";

    /** What the server answers next: status and body. */
    private int replyCode;
    private String replyBody;
    /**
     * Encoded paths of the requests that reached the interceptor, in order; empty means no request
     * was sent.
     */
    private final List<String> paths = new ArrayList<>();
    /**
     * When not null, the interceptor blocks on this latch for up to 5 s, which holds a request in
     * flight; setUp resets it to null.
     */
    private CountDownLatch gate;

    /**
     * Callback outputs, oldest first; awaitResult takes them from the front.
     */
    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() {
        replyCode = 200;
        replyBody = "";
        gate = null;
        // The interceptor builds the response itself and never calls chain.proceed, so every
        // request ends here.
        OkhttpClientMgr.OkHttpClientBuilder fake = builder -> builder.addInterceptor(chain -> {
            paths.add(chain.request().url().encodedPath());
            if (gate != null) {
                try {
                    gate.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // An interrupted wait is turned into an IOException, the only checked
                    // exception an interceptor may throw.
                    throw new java.io.IOException(e);
                }
            }
            // The fields are read when the request arrives, so a test must set replyCode and
            // replyBody before it sends a request.
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                    .code(replyCode).message("reply")
                    .body(ResponseBody.create(MediaType.get("application/json"), replyBody)).build();
        }).build();
        // Both client types get the same fake, so whichever one a master uses answers in the same
        // way.
        OkhttpClientMgr.getIns().initOkHttpClient(OkhttpClientMgr.TYPE_BIUGO_OLD_API, fake);
        OkhttpClientMgr.getIns().initOkHttpClient(OkhttpClientMgr.TYPE_COMMON_PRARMS_API, fake);
        // Not debuggable and not in test mode, so the masters start on the LIVE base URL.
        BasicConfig.getInstance().setDebuggable(false);
        HttpMasterV2.INSTANCE.setTest(false);
        HttpMasterV2.INSTANCE.init(LIVE, TEST, "");
        HttpMaster.INSTANCE.setTest(false);
        HttpMaster.INSTANCE.init(LIVE, TEST);
    }

    interface EchoApi {
        /**
         * A relative path, resolved against the master's base URL: with LIVE it becomes
         * /live/echo.
         */
        @GET("echo")
        Call<HttpResponse<String>> echo();
    }

    /** Test helper: a request for the echo path of the master it was made for. */
    static class EchoRequest extends BaseRequest<String> {
        private final EchoApi api;

        EchoRequest(EchoApi api) {
            this.api = api;
        }

        /**
         * Nothing to prepare; the call comes entirely from the api.
         */
        @Override
        public void prepare() {
        }

        @Override
        public Call<HttpResponse<String>> createCall() {
            return api.echo();
        }
    }

    /**
     * Success logs as "Net:hello" and an error as "Net:3:bad"; the asserts show that DataFrom
     * prints as "Net" for answers from the network.
     */
    private final ResultCallback<String> callback = new ResultCallback<String>() {
        @Override
        public void onSuccess(DataFrom dataFrom, String result) {
            results.add(dataFrom + ":" + result);
        }

        @Override
        public void onError(DataFrom dataFrom, ApiError error) {
            results.add(dataFrom + ":" + error.code + ":" + error.message);
        }
    };

    /**
     * Sends with the master's default request method and returns the first result, or null after 5
     * s.
     */
    private Object requestV2(String body) {
        replyBody = body;
        HttpMasterV2.INSTANCE.request(new EchoRequest(HttpMasterV2.INSTANCE.createApi(EchoApi.class)), callback);
        return awaitResult();
    }

    private Object awaitResult() {
        // The deadline is 5 s; each round idles the main looper so callbacks posted to it can run.
        long end = System.currentTimeMillis() + 5000;
        while (results.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Returns null when nothing arrived, so assertEquals reports the miss instead of the test
        // failing on an empty list.
        return results.isEmpty() ? null : results.remove(0);
    }

    /**
     * Expected messages are read from the app's own string resources, so the tests follow their
     * wording.
     */
    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void v2DeliversTheDataOfCodeZero() {
        // Code 0 delivers the data field; the path shows the request went to the live base.
        assertEquals("Net:hello", requestV2("{\"code\":0,\"msg\":\"\",\"data\":\"hello\"}"));
        assertEquals("/live/echo", paths.get(0));
    }

    @Test
    public void businessErrorCarriesServerMessageOrGenericText() {
        assertEquals("Net:3:bad", requestV2("{\"code\":3,\"msg\":\"bad\"}"));
        // Without a msg field the error falls back to the generic business-data parse text,
        // keeping code 3.
        assertEquals("Net:3:" + text(R.string.str_error_parser_biz_data), requestV2("{\"code\":3}"));
    }

    @Test
    public void httpErrorReadsTheEnvelopeElseTheStatus() {
        replyCode = 500;
        // Even with HTTP 500, a JSON envelope in the body supplies the code and message (7,
        // "down").
        assertEquals("Net:7:down", requestV2("{\"code\":7,\"msg\":\"down\"}"));
        replyCode = 404;
        // A body that is not JSON leaves the HTTP status, 404, as the code, with the generic parse
        // text as the message.
        assertEquals("Net:404:" + text(R.string.str_error_parser_data), requestV2("not found"));
    }

    @Test
    public void noNetworkFailsWithoutAsking() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the master fails with code -10001, and the empty paths list shows
        // the request never reached the client.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals("Net:-10001:" + ApiError.nullNetworkError().message, requestV2("{\"code\":0}"));
        assertTrue(paths.isEmpty());
    }

    @Test
    public void emptyBodyIsAServiceError() {
        // An empty body gives the serviceError code and message.
        assertEquals("Net:" + ApiError.serviceError().code + ":" + ApiError.serviceError().message,
                requestV2(""));
    }

    @Test
    public void testUrlOnlyInDebugBuilds() {
        // The test flag alone is not enough: the first request still goes to /live/. Only after
        // the build is made debuggable and init runs again does the next one go to /test/.
        HttpMasterV2.INSTANCE.setTest(true);
        HttpMasterV2.INSTANCE.init(LIVE, TEST, "");
        requestV2("{\"code\":0,\"data\":\"a\"}");
        BasicConfig.getInstance().setDebuggable(true);
        // init runs again because the base URL is chosen at init, not per request.
        HttpMasterV2.INSTANCE.init(LIVE, TEST, "");
        requestV2("{\"code\":0,\"data\":\"b\"}");
        assertEquals("/live/echo", paths.get(0));
        assertEquals("/test/echo", paths.get(1));
    }

    @Test
    public void cancelledRequestReportsNothing() throws Exception {
        gate = new CountDownLatch(1);
        replyBody = "{\"code\":0,\"data\":\"late\"}";
        // ONLY_NET with the returned id, which cancel takes below.
        long id = HttpMasterV2.INSTANCE.request(new EchoRequest(HttpMasterV2.INSTANCE.createApi(EchoApi.class)),
                CachePolicy.ONLY_NET, callback);
        long end = System.currentTimeMillis() + 5000;
        // Waits until the interceptor has logged the request, so the cancel hits a call held on
        // the gate.
        while (paths.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        HttpMasterV2.INSTANCE.cancel(id);
        // Releasing the gate lets the reply come back after the cancel; the sleep and the idle
        // give any late callback the chance to show up.
        gate.countDown();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(results.isEmpty());
    }

    @Test
    public void firstMasterTakesCodeOneAsSuccess() {
        // For HttpMaster, code 1 is success and code 0 is a business error with the generic text,
        // the opposite of V2.
        EchoApi api = HttpMaster.INSTANCE.createApi(EchoApi.class);
        replyBody = "{\"code\":1,\"data\":\"v1\"}";
        HttpMaster.INSTANCE.request(new EchoRequest(api), callback);
        assertEquals("Net:v1", awaitResult());
        replyBody = "{\"code\":0,\"data\":\"v1\"}";
        HttpMaster.INSTANCE.request(new EchoRequest(api), callback);
        assertEquals("Net:0:" + text(R.string.str_error_parser_biz_data), awaitResult());
    }
}
