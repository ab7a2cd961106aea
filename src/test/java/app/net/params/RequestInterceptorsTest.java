/*
 * Runs each interceptor under test in a client whose second interceptor records the outgoing
 * request in sent and answers locally with the given bytes and an optional Content-Encoding. The
 * tests read the headers that HeaderInterceptor2 adds, including a URL-encoded device model. They
 * also check that GzipDecompressInterceptor turns a marker header into a gzip request and unzips
 * the answer.
 */
package app.net.params;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.network.intercept.HeaderInterceptor2;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.util.zip.GZIPOutputStream;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class RequestInterceptorsTest {
    private Request sent;

    /**
     * Interceptors run in the order they are added, so sent holds the request after the tested
     * interceptor changed it.
     */
    private OkHttpClient client(okhttp3.Interceptor interceptor, byte[] answer, String encoding) {
        return new OkHttpClient.Builder().addInterceptor(interceptor).addInterceptor(chain -> {
            sent = chain.request();
            Response.Builder response = new Response.Builder().request(sent).protocol(Protocol.HTTP_1_1)
                    .code(200).message("OK").body(ResponseBody.create(MediaType.parse("text/plain"), answer));
            if (encoding != null) {
                response.header("Content-Encoding", encoding);
            }
            return response.build();
        }).build();
    }

    @Test
    public void commonHeadersGoOnEveryRequest() throws Exception {
        client(new HeaderInterceptor2(), new byte[0], null)
                .newCall(new Request.Builder().url("http://localhost/api").build()).execute();
        assertEquals("1", sent.header("stype"));
        // Only equality is checked: version and x-version must carry the same value.
        assertEquals(sent.header("version"), sent.header("x-version"));
        assertEquals("BIUGOLITE", sent.header("channel"));
    }

    @Test
    public void aDeviceModelOutsideAsciiIsSentEncoded() throws Exception {
        // OkHttp rejects header values outside printable ASCII, so the model, with its Chinese
        // characters and spaces, must arrive URL-encoded in UTF-8, with spaces as '+'.
        ShadowBuild.setModel("HUAWEI 畅享 20");
        client(new HeaderInterceptor2(), new byte[0], null)
                .newCall(new Request.Builder().url("http://localhost/api").build()).execute();
        assertEquals(URLEncoder.encode("HUAWEI 畅享 20", "UTF-8"), sent.header("machine"));
    }

    @Test
    public void aMarkedRequestGetsItsGzipAnswerUnzipped() throws Exception {
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
            out.write("plain".getBytes("UTF-8"));
        }
        Response response = client(new GzipDecompressInterceptor(), zipped.toByteArray(), "gzip").newCall(
                new Request.Builder().url("http://localhost/api").header("Biugo-Encoding", "gzip").build()).execute();
        assertEquals("gzip", sent.header("Accept-Encoding"));
        assertNull(sent.header("Biugo-Encoding"));
        assertEquals("plain", response.body().string());
        // The body arrives as plain text, and Content-Encoding is removed from the response.
        assertNull(response.header("Content-Encoding"));
    }
}
