/*
 * Tests that DomainRetryInterceptor sends a failed request again on the backup host DomainMapper
 * maps it to, and rethrows the IOException when there is no backup. HostChain stands in for the
 * OkHttp chain. It records every request it is handed and fails for any host outside its allowed
 * list, so the seen list shows how many attempts were made and what each one carried. The mapping
 * lives in the shared DomainMapper singleton, so the entries are cleared after each test.
 */
package com.ai.fly.base.netintercepter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.Interceptor;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class DomainRetryInterceptorTest {

    /** Answers 200 for hosts in okHosts and throws for every other host. */
    private static final class HostChain implements Interceptor.Chain {
        /**
         * Every request passed to proceed, in order; its size counts the attempts and index 1
         * holds the retry.
         */
        final List<Request> seen = new ArrayList<>();
        final List<String> okHosts;
        final Request first;

        HostChain(String url, List<String> okHosts) {
            this.first = new Request.Builder().url(url).build();
            this.okHosts = okHosts;
        }

        @Override public Request request() { return first; }

        @Override public Response proceed(Request request) throws IOException {
            seen.add(request);
            // Hosts match exactly: any host not in okHosts, the original one included, fails with
            // an IOException that the interceptor has to handle.
            if (!okHosts.contains(request.url().host())) throw new IOException("down");
            return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK").build();
        }

        /**
         * These members give null, zero or this same chain; the tests depend only on request and
         * proceed.
         */
        @Override public Connection connection() { return null; }
        @Override public Call call() { return null; }
        @Override public int connectTimeoutMillis() { return 0; }
        @Override public Interceptor.Chain withConnectTimeout(int timeout, TimeUnit unit) { return this; }
        @Override public int readTimeoutMillis() { return 0; }
        @Override public Interceptor.Chain withReadTimeout(int timeout, TimeUnit unit) { return this; }
        @Override public int writeTimeoutMillis() { return 0; }
        @Override public Interceptor.Chain withWriteTimeout(int timeout, TimeUnit unit) { return this; }
    }

    @After
    public void forgetTheMap() {
        // DomainMapper.INSTANCE lasts for the whole run, so a mapping left here would hand a later
        // test a backup host it never added.
        DomainMapper.INSTANCE.getDomainList().clear();
    }

    @Test
    public void aFailedHostIsRetriedOnItsMappedBackup() throws IOException {
        DomainMapper.INSTANCE.getDomainList().add(new Domain("api.main.test", "api.backup.test"));
        // Only the backup host answers, so the first attempt on api.main.test throws and the
        // rewritten second attempt succeeds, which gives two requests seen.
        HostChain chain = new HostChain("https://api.main.test/v1/list?from=api.main.test", List.of("api.backup.test"));
        Response response = new DomainRetryInterceptor(2).intercept(chain);
        assertEquals(200, response.code());
        assertEquals(2, chain.seen.size());
        // The whole URL text is rewritten, query included; the app's headers go along.
        assertEquals("https://api.backup.test/v1/list?from=api.backup.test", chain.seen.get(1).url().toString());
        assertEquals("0", chain.seen.get(1).header("dw-uid"));
    }

    @Test
    public void withNoBackupTheLastErrorIsThrown() {
        HostChain chain = new HostChain("https://api.main.test/", List.of());
        try {
            new DomainRetryInterceptor(2).intercept(chain);
            fail();
        } catch (Exception e) {
            // Kotlin throws the checked IOException undeclared.
            assertEquals(IOException.class, e.getClass());
        }
        // No mapped host, so no retry is sent at all.
        assertEquals(1, chain.seen.size());
        // With no mapping, the download variant's single failure comes out as the same plain
        // IOException.
        HostChain download = new HostChain("https://cdn.main.test/a.mp4", List.of());
        try {
            new DownloadRetryInterceptor(1).intercept(download);
            fail();
        } catch (Exception e) {
            assertEquals(IOException.class, e.getClass());
        }
    }
}
