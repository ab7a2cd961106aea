/*
 * Runs RequestManager and HttpUtils against a local JDK HttpServer with two endpoints. /text
 * answers "got " plus the query, counts hits and marks the answer cacheable for 60 seconds. /echo
 * returns the request body, records its Content-Type and answers 500 when the path ends with fail.
 * Each test submits a request, then await drains the Robolectric main looper until the result
 * holder is set. The tests cover query caching, cache-then-network refresh, server errors,
 * multipart and form posts, and downloads with MD5 and progress checks.
 */
package com.template.util.http;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.template.util.MD5Utils;
import com.template.util.http.download.FileInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    private String base;
    /**
     * Counts real hits on /text, which tells network answers apart from cache answers.
     */
    private final AtomicInteger textHits = new AtomicInteger();
    /**
     * Atomic holders, because the server handlers run on the server's threads while the test reads
     * on its own.
     */
    private final AtomicReference<String> contentType = new AtomicReference<>();
    private RequestManager manager;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/text", exchange -> {
            textHits.incrementAndGet();
            byte[] body = ("got " + exchange.getRequestURI().getQuery()).getBytes(StandardCharsets.UTF_8);
            // max-age=60 lets the answer be served fresh from cache during the next minute, which
            // the first test relies on.
            exchange.getResponseHeaders().add("Cache-Control", "max-age=60");
            exchange.getResponseHeaders().add("Content-Type", "text/plain; charset=UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/echo", exchange -> {
            contentType.set(exchange.getRequestHeaders().getFirst("Content-Type"));
            byte[] body = exchange.getRequestBody().readAllBytes();
            // A path such as /echo/fail gets status 500 but still echoes the body.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().endsWith("fail") ? 500 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        manager = new RequestManager();
        manager.init(RuntimeEnvironment.getApplication(), "httptest");
        // Clearing the cache keeps answers saved by an earlier test from serving this test's
        // requests.
        manager.getCache().clear();
    }

    @After
    public void tearDown() {
        manager.deInit();
        server.stop(0);
    }

    /**
     * Polls up to 500 times, about every 10 ms (some 5 s), idling the main looper so posted
     * callbacks run; returns null if nothing arrived.
     */
    private static <T> T await(AtomicReference<T> result) throws InterruptedException {
        for (int i = 0; i < 500 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result.get();
    }

    @Test
    public void aQuerySendsItsParamsAndAFreshAnswerComesFromTheCacheNextTime() throws Exception {
        RequestParam params = new RequestParam();
        params.getUrlParams().put("q", "x");
        for (int i = 0; i < 2; i++) {
            AtomicReference<String> result = new AtomicReference<>();
            // Both rounds use the same URL and params, so the second round matches the cached
            // entry.
            manager.submitStringQueryRequest(base + "/text", params, result::set, error -> result.set("error"));
            assertEquals("got q=x", await(result));
        }
        // One server hit for two answers shows that the second answer came from cache.
        assertEquals(1, textHits.get());
    }

    @Test
    public void aStaleCachedAnswerIsDeliveredFirstAndThenRefreshedFromTheNetwork() throws Exception {
        RequestParam params = new RequestParam();
        params.getUrlParams().put("q", "y");
        // This controller delivers the cached answer first and then also asks the network.
        params.setCacheController(new UseCacheFirstAndGetNetworkCacheController());
        AtomicReference<String> first = new AtomicReference<>();
        manager.submitStringQueryRequest(base + "/text", params, first::set, error -> first.set("error"));
        // The first request fills the cache from the network, which is hit 1.
        await(first);

        List<String> answers = new CopyOnWriteArrayList<>();
        AtomicReference<String> second = new AtomicReference<>();
        manager.submitStringQueryRequest(base + "/text", params, response -> {
            answers.add(response);
            // second is set only on the second delivery, so await waits for both the cached and
            // the network answer.
            if (answers.size() == 2) {
                second.set(response);
            }
        }, error -> second.set("error"));

        assertEquals("got q=y", await(second));
        assertEquals(2, answers.size());
        // Two hits: one from the first request and one from the refresh after the cached answer.
        assertEquals(2, textHits.get());
    }

    @Test
    public void aServerErrorReachesTheErrorListenerWithItsStatus() throws Exception {
        AtomicReference<RequestError> result = new AtomicReference<>();
        manager.submitStringPostJsonRequest(base + "/echo/fail", "{}", new RequestParam(),
                response -> { }, result::set);

        RequestError error = await(result);
        // The assertion message shows the actual error if it has another type.
        assertTrue(String.valueOf(error), error instanceof ServerError);
        // The HTTP status travels in the error's responseData.
        assertEquals(500, error.responseData.statusCode);
    }

    @Test
    public void aMultipartUploadSendsItsFieldsAndFile() throws Exception {
        File file = tmp.newFile("clip.txt");
        Files.write(file.toPath(), "file-bytes".getBytes(StandardCharsets.UTF_8));
        RequestParam params = new RequestParam();
        params.getUrlParams().put("uid", "42");
        params.getFileParams().put("file", new RequestParam.FileWrapper(file, "clip.txt", "text/plain", "UTF-8"));

        AtomicReference<String> result = new AtomicReference<>();
        manager.submitMultipartPostRequest(base + "/echo", params, result::set, error -> result.set("error"));

        String body = await(result);
        // /echo returns the raw request body, so field names, values and file contents can be
        // searched in the answer.
        assertTrue(contentType.get().startsWith("multipart/form-data"));
        assertTrue(body.contains("name=\"uid\"") && body.contains("42"));
        assertTrue(body.contains("filename=\"clip.txt\"") && body.contains("file-bytes"));
    }

    @Test
    public void aPostSingleSendsItsFormAndParsesTheAnswer() throws Exception {
        RequestParam params = new RequestParam();
        params.getUrlParams().put("k", "v");
        // The parser maps the response string to its length.
        ResponseParser<String, Integer> parser = String::length;

        AtomicReference<Integer> result = new AtomicReference<>();
        manager.<String, Integer>post(base + "/echo", params, parser).subscribe(result::set, Throwable::printStackTrace);

        // The echoed form body k=v is 3 characters long, so the parsed result is 3.
        assertEquals(Integer.valueOf(3), await(result));
        assertEquals("application/x-www-form-urlencoded", contentType.get());
    }

    @Test
    public void aDownloadWhoseMd5DiffersFails() throws Exception {
        File target = new File(tmp.getRoot(), "t.txt");
        // An expected MD5 of "0" matches no hex digest, so the stream ends in error.
        // ignoreElements keeps only completion or failure, and blockingGet returns the Throwable
        // or null.
        Throwable error = HttpUtils.instance().downloadFileAndVerifyMD5(base + "/text", target.getPath(), "0")
                .ignoreElements().blockingGet(10, TimeUnit.SECONDS);
        assertNotNull(error);
        assertEquals("verify MD5 failure", error.getMessage());

        // fileMd5(target) is evaluated before the second download starts, so it reads what the
        // first attempt wrote.
        File ok = HttpUtils.instance().downloadFileAndVerifyMD5(base + "/text", target.getPath(),
                MD5Utils.fileMd5(target)).blockingFirst();
        assertEquals(target.getPath(), ok.getPath());
    }

    @Test
    public void aDownloadWithProgressPassesItsProgressAndChecksTheMd5OnceDone() throws Exception {
        File target = new File(tmp.getRoot(), "p.txt");
        List<FileInfo> events = HttpUtils.instance().downloadFileWithProgress(base + "/text", target.getPath())
                .toList().blockingGet();
        // The first event reports progress 0, and the last one is marked done.
        assertEquals(0, events.get(0).mProgress);
        assertTrue(events.get(events.size() - 1).mIsDone);

        File other = new File(tmp.getRoot(), "q.txt");
        // p.txt holds the same /text body, so its digest is the right expectation for q.txt.
        events = HttpUtils.instance().downloadFileWithProgressAndVerifyMD5(base + "/text", other.getPath(),
                MD5Utils.fileMd5(target)).toList().blockingGet();
        assertTrue(events.get(events.size() - 1).mIsDone);

        // A wrong digest fails the progress stream with the same message.
        Throwable error = HttpUtils.instance().downloadFileWithProgressAndVerifyMD5(base + "/text",
                new File(tmp.getRoot(), "r.txt").getPath(), "0").ignoreElements().blockingGet(10, TimeUnit.SECONDS);
        assertEquals("verify MD5 failure", error.getMessage());
    }
}
