/*
 * Checks the app's OkHttp interceptors against a last interceptor that records each request and
 * builds the response itself. Covered are two cache interceptors that set max-age, a retry
 * interceptor with a limit, and a request adapter factory that accepts only IRequest return types.
 */
package app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import app.http.interceptor.CacheControlInterceptor;
import app.http.interceptor.CacheMaxAgeInterceptor;
import app.http.interceptor.RetryInterceptor;
import app.http.request.RequestAdapterFactory;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.athena.http.api.IRequest;
import tv.athena.http.api.RequestAdapter;

@RunWith(RobolectricTestRunner.class)
public class HttpInterceptorTest {
    /**
     * Requests that reached the last interceptor, in order; cleared between the parts of a test
     * whose counts matter.
     */
    private final List<Request> seen = new ArrayList<>();
    private int failuresLeft;

    // Answers each request itself, so no network is used: failuresLeft calls answer 500, then 200.
    private Response call(okhttp3.Interceptor interceptor) throws Exception {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .addInterceptor(chain -> {
                    seen.add(chain.request());
                    // Post-decrement: with failuresLeft at 1, the first call gets 500 and the
                    // second gets 200.
                    int code = failuresLeft-- > 0 ? 500 : 200;
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                            .code(code).message("m").header("Pragma", "no-cache")
                            .header("Cache-Control", "no-store")
                            .body(ResponseBody.create(null, "")).build();
                })
                .build();
        return client.newCall(new Request.Builder().url("http://localhost/a").build()).execute();
    }

    @Test
    public void cacheInterceptorsSetTheMaxAge() throws Exception {
        Response response = call(new CacheControlInterceptor(60));
        assertNull(response.header("Pragma"));
        assertEquals("public, max-age=60", response.header("Cache-Control"));

        call(new CacheMaxAgeInterceptor(30));
        // CacheMaxAgeInterceptor works on the request instead: index 1 is the request seen by the
        // second call.
        assertEquals("max-age=30", seen.get(1).header("Cache-Control"));
    }

    @Test
    public void retryRepeatsAFailedRequestUpToTheLimit() throws Exception {
        failuresLeft = 1;
        // One failure and then success: two requests reach the last interceptor.
        assertEquals(200, call(new RetryInterceptor(3)).code());
        assertEquals(2, seen.size());

        seen.clear();
        failuresLeft = 5;
        // With 5 failures and a limit of 3, three requests are sent and the last 500 is returned.
        assertEquals(500, call(new RetryInterceptor(3)).code());
        assertEquals(3, seen.size());
    }

    /**
     * Declares one IRequest return type and one plain return type for the factory to judge.
     */
    interface Api {
        IRequest<String> get();

        String plain();
    }

    @Test
    public void adapterFactoryTakesOnlyRequestReturnTypes() throws Exception {
        RequestAdapterFactory factory = new RequestAdapterFactory();
        Method plain = Api.class.getDeclaredMethod("plain");
        assertNull(factory.createAdapter(plain.getGenericReturnType(), new java.lang.annotation.Annotation[0], null));
        Method get = Api.class.getDeclaredMethod("get");
        RequestAdapter adapter = factory.createAdapter(get.getGenericReturnType(), new java.lang.annotation.Annotation[0], null);
        // A proxy whose methods all return null is enough, since adapt must hand back the same
        // request object.
        IRequest<?> request = (IRequest<?>) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IRequest.class}, (proxy, method, args) -> null);
        assertSame(request, adapter.adapt(request));
    }
}
