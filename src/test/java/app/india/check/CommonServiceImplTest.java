/*
 * Resolves CommonService through Axis and sends one request with its OkHttp client to a JDK
 * HttpServer on the loopback address. The server's handler records the dw-os and dw-appname
 * headers. The test passes only if the implementation's client adds both headers to a request that
 * the caller built without them.
 */
package app.india.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ai.fly.base.service.CommonService;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.athena.core.axis.Axis;

@RunWith(RobolectricTestRunner.class)
public class CommonServiceImplTest {

    /** Axis builds the implementation, and its client stamps each request with the app's headers. */
    @Test
    public void axisServesTheImplWhoseClientSendsTheAppHeaders() throws Exception {
        CommonService service = Axis.Companion.getService(CommonService.class);
        assertTrue(service instanceof CommonServiceImpl);
        AtomicReference<String> os = new AtomicReference<>();
        // Port 0 lets the system pick a free port, and backlog 0 takes the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Both headers are joined as "os/appname" so one assertion checks both; a missing
            // header would show up as the text "null".
            os.set(exchange.getRequestHeaders().getFirst("dw-os") + "/" + exchange.getRequestHeaders().getFirst("dw-appname"));
            // A length of -1 tells the server that no response body follows.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
            // try-with-resources closes the response, so the connection is released before the
            // server stops.
            try (Response response = service.getCommonOkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                assertEquals(200, response.code());
            }
            assertEquals("adr/bfly", os.get());
        } finally {
            // This sits in finally so the server stops even when an assertion fails.
            server.stop(0);
        }
    }
}
