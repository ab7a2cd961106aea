/*
 * Sends one request through an OkHttpClient whose chain runs BasesdkCommonParamsInterceptor first
 * and then a stub interceptor. The stub records the request it receives and answers 200 without
 * touching the network, so the test sees the headers exactly as the common interceptor left them.
 */
package app.sdk.api.http.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

@RunWith(RobolectricTestRunner.class)
public class BasesdkCommonParamsInterceptorTest {

    @Test
    public void everyRequestCarriesTheCommonHeadersWithUnsafeValuesEncoded() throws IOException {
        // The default time zone is shared by the whole process. It is pinned to a known zone so
        // the timeZone header can be checked, and the finally block restores it even when an
        // assert fails.
        TimeZone before = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            AtomicReference<Request> sent = new AtomicReference<>();
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new BasesdkCommonParamsInterceptor())
                    .addInterceptor(chain -> {
                        sent.set(chain.request());
                        return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                                .code(200).message("OK").body(ResponseBody.create(null, "")).build();
                    })
                    .build();
            // The caller sets stype to 9, so the assert below shows that the interceptor's value
            // of 1 is the one that reaches the chain.
            client.newCall(new Request.Builder().url("http://localhost/api").header("stype", "9").build()).execute();

            Request request = sent.get();
            assertEquals("1", request.header("stype"));
            assertEquals("Asia/Shanghai", request.header("timeZone"));
            // Whatever alias is worked out for the zone, no raw colon may reach the header value.
            assertFalse(request.header("timeZoneAlias").contains(":"));
            assertNotNull(request.header("version"));
            // The trace id must be exactly 32 characters long.
            assertEquals(32, request.header("traceid").length());
        } finally {
            TimeZone.setDefault(before);
        }
    }
}
