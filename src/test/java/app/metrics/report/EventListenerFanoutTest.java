/*
 * Builds an OkHttp client whose event listener is an EventListenerFanout over an OkHttpEventLogger
 * and a recording listener. An interceptor answers every call locally, so no network is used. The
 * recorder must still hear callStart and callEnd beside the logger. The test also checks that
 * UrlSanitizer drops the query.
 */
package app.metrics.report;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventListenerFanoutTest {

    @Test
    public void everyListenerHearsTheCallBesideTheLogger() throws Exception {
        List<String> heard = new ArrayList<>();
        EventListener recorder = new EventListener() {
            @Override
            public void callStart(Call call) {
                heard.add("start " + call.request().url().encodedPath());
            }

            @Override
            public void callEnd(Call call) {
                heard.add("end");
            }
        };
        // The application interceptor builds the response without calling proceed, so no
        // connection is opened, yet the call-level events still fire.
        OkHttpClient client = new OkHttpClient.Builder()
                .eventListener(new EventListenerFanout(new OkHttpEventLogger(), recorder))
                .addInterceptor(chain -> new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                        .code(200).message("OK").body(ResponseBody.create(MediaType.parse("text/plain"), "ok")).build())
                .build();
        // The request carries the query token=1, but the recorded path must be only "/api".
        client.newCall(new Request.Builder().url("http://localhost/api?token=1").build()).execute().body().string();
        assertEquals(Arrays.asList("start /api", "end"), heard);
        // The sanitizer is expected to strip the whole query string, here "?token=1".
        assertEquals("http://localhost/api", UrlSanitizer.sanitizer.sanitize("http://localhost/api?token=1"));
    }
}
