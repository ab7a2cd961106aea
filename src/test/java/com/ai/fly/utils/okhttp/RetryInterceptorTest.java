/*
 * Checks RetryInterceptor with an OkHttp client whose last interceptor answers every call itself:
 * 503 for the first given number of attempts, then 200. No network is reached, because that
 * interceptor never calls proceed.
 */
package com.ai.fly.utils.okhttp;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

@RunWith(RobolectricTestRunner.class)
public class RetryInterceptorTest {

    private static int send(int failuresBeforeSuccess, AtomicInteger attempts) throws IOException {
        // The retry interceptor comes first, so each retry passes again through the counting
        // interceptor after it.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new RetryInterceptor())
                .addInterceptor(chain -> {
                    int code = attempts.incrementAndGet() > failuresBeforeSuccess ? 200 : 503;
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                            .code(code).message("status").body(ResponseBody.create(null, "")).build();
                })
                .build();
        return client.newCall(new Request.Builder().url("http://localhost/config").build()).execute().code();
    }

    @Test
    public void aFailedAnswerIsAskedAgainAtMostThreeTimes() throws IOException {
        AtomicInteger attempts = new AtomicInteger();
        // One failure, then success: two attempts, and 200 comes back.
        assertEquals(200, send(1, attempts));
        assertEquals(2, attempts.get());

        attempts.set(0);
        // Ten failures allow 1 first try plus 3 retries, 4 attempts in all, and the last 503 is
        // returned.
        assertEquals(503, send(10, attempts));
        assertEquals(4, attempts.get());
    }
}
