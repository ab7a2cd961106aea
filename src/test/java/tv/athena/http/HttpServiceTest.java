/*
 * Tests the annotation-driven HTTP service against a local echo server that reports back, as JSON,
 * the method, raw query, X-Token header, content type and body it received. setUp starts the
 * server, recreates IHttpService, maps the Echo_Host key to the server's address and builds
 * EchoApi from the interface. Each test then enqueues a request and waits on a latch for either
 * the parsed response or the failure. The cases cover query and header sending, how a POST body's
 * content type is chosen, error status codes, map argument types and AnnotationConverter's https
 * switch.
 */
package tv.athena.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import tv.athena.core.axis.Axis;
import tv.athena.http.annotationconverter.AnnotationConverter;
import tv.athena.http.api.IHttpService;
import tv.athena.http.api.IRequest;
import tv.athena.http.api.IResponse;
import tv.athena.http.api.annotations.Body;
import tv.athena.http.api.annotations.Get;
import tv.athena.http.api.annotations.PathKey;
import tv.athena.http.api.annotations.Post;
import tv.athena.http.api.annotations.QueryMap;
import tv.athena.http.api.callback.ICallback;
import tv.athena.http.exception.HttpException;

@RunWith(RobolectricTestRunner.class)
public class HttpServiceTest {

    /**
     * Fields match the echo server's JSON keys so that the response parses into them.
     */
    public static class Echo {
        public String method;
        public String query;
        public String token;
        public String type;
        public String body;
    }

    interface EchoApi {
        /**
         * baseUrlMapping names the key that setUp maps to the local server's address.
         */
        @Get(baseUrlMapping = "Echo_Host", url = "/echo")
        IRequest<Echo> get(@QueryMap Map<String, String> query, @PathKey(key = "X-Token") String token);

        @Post(baseUrlMapping = "Echo_Host", url = "/echo")
        IRequest<Echo> post(@Body String body);

        /**
         * The server has no context for /missing, so this request receives a 404.
         */
        @Get(baseUrlMapping = "Echo_Host", url = "/missing")
        IRequest<Echo> missing();

        /**
         * bad has no HTTP annotation and takes Integer map values; create still builds the API,
         * and the test shows that calling bad throws IllegalArgumentException.
         */
        IRequest<Echo> bad(@QueryMap Map<String, Integer> query);
    }

    private HttpServer server;
    private EchoApi api;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/echo", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // Double quotes in the body become single quotes so that it fits inside the hand-built
            // JSON string.
            String json = "{\"method\":\"" + exchange.getRequestMethod()
                    + "\",\"query\":\"" + exchange.getRequestURI().getRawQuery()
                    + "\",\"token\":\"" + exchange.getRequestHeaders().getFirst("X-Token")
                    + "\",\"type\":\"" + exchange.getRequestHeaders().getFirst("Content-Type")
                    + "\",\"body\":\"" + body.replace("\"", "'") + "\"}";
            byte[] out = json.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        // Destroying the service first makes getService build a new one, so the mapping applied
        // below goes onto a fresh instance.
        Axis.Companion.destroyService(IHttpService.class);
        IHttpService service = Axis.Companion.getService(IHttpService.class);
        service.config()
                .addBaseUrlMapping("Echo_Host", "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort())
                .apply();
        api = service.create(EchoApi.class);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Enqueues the request and blocks up to 10 seconds; the result is the IResponse on success or
     * the Throwable on failure, and callers cast it to the type they expect.
     */
    private static Object run(IRequest<Echo> request) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        CountDownLatch latch = new CountDownLatch(1);
        request.enqueue(new ICallback<Echo>() {
            @Override
            public void onResponse(IResponse<Echo> response) {
                result.set(response);
                latch.countDown();
            }

            @Override
            public void onFailure(IRequest<Echo> request, Throwable t) {
                result.set(t);
                latch.countDown();
            }
        });
        assertTrue(latch.await(10, TimeUnit.SECONDS));
        return result.get();
    }

    @SuppressWarnings("unchecked")
    @Test
    public void getSendsQueryAndHeaderAndReadsJsonResult() throws Exception {
        IResponse<Echo> response = (IResponse<Echo>) run(
                api.get(Collections.singletonMap("name", "a b"), "t1"));
        assertEquals(200, response.getStatusCode());
        Echo echo = response.getResult();
        assertEquals("GET", echo.method);
        assertEquals("name=a%20b", echo.query);
        assertEquals("t1", echo.token);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void postSendsJsonTextAsJsonAndPlainTextAsText() throws Exception {
        // Text that parses as JSON is sent as application/json, and the server's quote swap turns
        // its body into {'a':1}.
        Echo json = ((IResponse<Echo>) run(api.post("{\"a\":1}"))).getResult();
        assertEquals("POST", json.method);
        assertTrue(json.type.startsWith("application/json"));
        assertEquals("{'a':1}", json.body);
        Echo text = ((IResponse<Echo>) run(api.post("hello"))).getResult();
        // Text that is not JSON is sent as text/plain.
        assertTrue(text.type.startsWith("text/plain"));
    }

    @Test
    public void errorStatusFailsWithItsCode() throws Exception {
        Object result = run(api.missing());
        // A 404 comes through onFailure as an HttpException carrying the status code, not through
        // onResponse.
        assertEquals(404, ((HttpException) result).getCode());
    }

    @Test
    public void mapArgumentsMustBeOfStringsAndHttpsIsForcedOnlyWhenAsked() {
        try {
            api.bad(Collections.singletonMap("n", 1));
            fail();
        } catch (IllegalArgumentException expected) {
            assertTrue(expected.getMessage().contains("Map keys or values must be of type String"));
        }
        // ensureHttps rewrites the scheme only when its flag is true.
        assertEquals("https://a/b", AnnotationConverter.INSTANCE.ensureHttps("http://a/b", true));
        assertEquals("http://a/b", AnnotationConverter.INSTANCE.ensureHttps("http://a/b", false));
    }
}
