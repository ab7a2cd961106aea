/*
 * Tests DownloadManager's single and batch downloads and RequestException's error mapping without
 * a network. An OkHttpClient whose interceptor answers every request itself is put into
 * NetworkConfig, and Robolectric's connectivity shadow reports a connected Wi-Fi network.
 * Callbacks store results in one-element arrays that await polls. Because the manager and
 * NetworkConfig are process-wide singletons, setUp clears the manager's cached retrofit and api so
 * they are rebuilt over the test client, and tearDown restores a plain client.
 */
package com.dralavo.storage.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.dralavo.storage.downloader.util.NetworkConfig;

import java.io.File;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;

import io.reactivex.disposables.Disposable;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    /**
     * Each test writes its files under a fresh temporary folder.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Kept so a test can later take the active network away.
     */
    private ConnectivityManager connectivity;

    /** Holds /held until a test lets it go. */
    private static volatile CountDownLatch held = new CountDownLatch(0);

    /** Answers /ok with a body and anything else with 404, with no network. */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder().addInterceptor(chain -> {
        // For /held the answer waits on the latch; an interrupt becomes an InterruptedIOException,
        // an IOException the interceptor is allowed to throw.
        if (chain.request().url().encodedPath().equals("/held")) {
            try {
                held.await();
            } catch (InterruptedException e) {
                throw new InterruptedIOException();
            }
        }
        // /ok gets 200 with the five-byte body hello; every other path gets 404 with an empty
        // body.
        boolean ok = chain.request().url().encodedPath().equals("/ok");
        return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                .code(ok ? 200 : 404).message(ok ? "OK" : "Not Found")
                .body(ResponseBody.create(MediaType.get("text/plain"), ok ? "hello" : "")).build();
    }).build();

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks the network as connected Wi-Fi, so the no-network check does not apply until the
        // last test removes it.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkConfig.getInstance().setClient(CLIENT);
        DownloadManager.getInstance().init(context);
        // an earlier test's download may have built the API over another client
        DownloadManager.getInstance().retrofit = null;
        DownloadManager.getInstance().api = null;
    }

    /** The client and the API built over it are kept for the whole process: later tests download for real. */
    @After
    public void tearDown() {
        forgetTheTestClient();
    }

    /**
     * Puts a new default client into NetworkConfig and clears the cached retrofit and api, so the
     * next download builds them over that client, not the test one.
     */
    public static void forgetTheTestClient() {
        // the default client of DownloadUtils.init, which runs once only
        NetworkConfig.getInstance().setClient(new OkHttpClient());
        DownloadManager.getInstance().retrofit = null;
        DownloadManager.getInstance().api = null;
    }

    /**
     * Idles the main looper and sleeps 10 ms up to 500 times, about five seconds, until a callback
     * fills box[0]; returns null if none does in time.
     */
    private static <T> T await(T[] box) throws InterruptedException {
        for (int i = 0; i < 500 && box[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return box[0];
    }

    @Test
    public void downloadWritesTheFileAndReportsSuccess() throws Exception {
        // The sub directory does not exist yet, and the file is read back afterwards, so the
        // download creates it.
        File file = new File(folder.getRoot(), "sub/a.txt");
        RequestResult[] done = new RequestResult[1];
        DownloadManager.getInstance().download("a", "https://cdn.test/ok", file.getPath(), new DownloadCallback<RequestResult>() {
            @Override
            public void onSuccess(Object tag, RequestResult result) {
                done[0] = result;
            }

            @Override
            public void onFailure(Object tag, RequestResult result) {
                done[0] = result;
            }

            @Override
            public void onSubscribe(Object tag, Disposable disposable) {
            }

            @Override
            public void onLoading(Object tag, RequestResult result) {
            }
        });

        RequestResult result = await(done);
        assertNotNull(result);
        assertEquals(1, result.status);
        // A progress of 5 matches the five bytes of the body hello.
        assertEquals(5, result.progress);
        assertEquals("hello", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    /**
     * Callback that stores whichever result ends the download, success or failure, in box[0].
     */
    private static DownloadCallback<RequestResult> endsIn(RequestResult[] box) {
        return new DownloadCallback<RequestResult>() {
            @Override
            public void onSuccess(Object tag, RequestResult result) {
                box[0] = result;
            }

            @Override
            public void onFailure(Object tag, RequestResult result) {
                box[0] = result;
            }

            @Override
            public void onSubscribe(Object tag, Disposable disposable) {
            }

            @Override
            public void onLoading(Object tag, RequestResult result) {
            }
        };
    }

    /** A download that ends leaves a newer one under the same tag running. */
    @Test
    public void aFinishedDownloadLeavesTheNewerOneOfItsTagRunning() throws Exception {
        RequestResult[] first = new RequestResult[1];
        RequestResult[] second = new RequestResult[1];
        // The second download, to /held, blocks on this latch, so the first /ok download under the
        // same tag ends while the second is still running.
        held = new CountDownLatch(1);
        DownloadManager.getInstance().download("t", "https://cdn.test/ok", new File(folder.getRoot(), "1").getPath(), endsIn(first));
        DownloadManager.getInstance().download("t", "https://cdn.test/held", new File(folder.getRoot(), "2").getPath(), endsIn(second));

        assertEquals(1, await(first).status);
        // The second is released only after the first has ended, and it must still deliver a
        // result, so the first one's end did not cancel it.
        held.countDown();
        assertNotNull(await(second));
    }

    @Test
    public void batchFailsWhenOneFileFails() throws Exception {
        BatchResult[] done = new BatchResult[1];
        DownloadCallback<BatchResult> callback = new DownloadCallback<BatchResult>() {
            @Override
            public void onSuccess(Object tag, BatchResult result) {
                done[0] = result;
            }

            @Override
            public void onFailure(Object tag, BatchResult result) {
                done[0] = result;
            }

            @Override
            public void onSubscribe(Object tag, Disposable disposable) {
            }

            @Override
            public void onLoading(Object tag, BatchResult result) {
            }
        };
        // One URL gets 200 and /gone gets 404, so the batch fails as a whole with one success and
        // the failed url in failureList.
        DownloadManager.getInstance().downloadBatch("b", Arrays.asList("https://cdn.test/ok", "https://cdn.test/gone"),
                Arrays.asList(new File(folder.getRoot(), "1").getPath(), new File(folder.getRoot(), "2").getPath()), callback);

        BatchResult result = await(done);
        assertEquals(2, result.status);
        assertEquals(1, result.successList.size());
        assertEquals("https://cdn.test/gone", result.failureList.get(0).url);

        // Clears the box so the result read next belongs to the second batch.
        done[0] = null;
        // One URL with no paths fails with CODE_ERROR_OTHER_EXCEPTION; it is read without await,
        // so this failure is delivered before downloadBatch returns.
        DownloadManager.getInstance().downloadBatch("c", Collections.singletonList("https://cdn.test/ok"),
                Collections.emptyList(), callback);
        assertEquals(RequestException.CODE_ERROR_OTHER_EXCEPTION, ((RequestException) done[0].error).code);
    }

    @Test
    public void failuresMapToTheirCodesAndNoNetworkWins() {
        assertEquals(RequestException.CODE_ERROR_SOCKET_TIMEOUT,
                RequestException.transformException(new SocketTimeoutException()).code);
        // With no active network the same timeout maps to no-network instead, so the network check
        // comes before the exception type.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(RequestException.CODE_ERROR_NO_NETWORK,
                RequestException.transformException(new SocketTimeoutException()).code);
    }
}
