/*
 * Tests VenusResourceServiceImpl's model sync. startSync calls the loader for a
 * VenusModelResponse, records each model's address in the path map, downloads and unpacks each
 * zip, and sets the ready, updating and per-network success flags. setUp swaps RxJava's io
 * scheduler for trampoline so a sync finishes on the test thread before startSync returns.
 * tearDown restores the schedulers and drops the download client a test installed. The loader
 * reads the response and failure fields when it is called, so each test scripts the config service
 * by setting them before starting a sync.
 */
package com.dralavo.venus;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.dralavo.venus.bean.VenusModelResponse;
import com.dralavo.storage.downloader.DownloadManagerTest;
import com.dralavo.storage.downloader.util.NetworkConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.functions.Function0;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VenusResourceServiceImplTest {

    private Application app;
    private VenusModelResponse response;
    private RuntimeException failure;
    /**
     * Throws failure when one is set, otherwise returns response, which may still be null; because
     * it is read at call time, a test can change the outcome between two syncs.
     */
    private final Function0<VenusModelResponse> loader = () -> {
        if (failure != null) throw failure;
        return response;
    };

    @Before
    public void setUp() {
        // With trampoline, io work runs inline, so assertions made right after startSync already
        // see its result.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        // The NetworkConfig client is shared by the whole process, so the zip-serving client is
        // removed here to keep it out of later tests.
        DownloadManagerTest.forgetTheTestClient();
    }

    /**
     * Builds a Config with only the first two addresses set (venus and hair) and every other field
     * null.
     */
    private static VenusModelResponse.Config config(String venus, String hair) {
        return new VenusModelResponse.Config(venus, hair, null, null, null, null, null, null, null, null);
    }

    @Test
    public void syncKeepsTheAddressesAndUnpacksEachModelZip() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The zip holds a single entry, model/hair.bin, containing "hair", which is what the
        // unpacked file is compared against.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("model/hair.bin"));
            zip.write("hair".getBytes(StandardCharsets.UTF_8));
        }
        // The download client answers every address with the zip, with no network.
        NetworkConfig.getInstance().setClient(new OkHttpClient.Builder().addInterceptor(chain ->
                new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                        .body(ResponseBody.create(MediaType.get("application/zip"), bytes.toByteArray())).build()).build());
        // The path map keys this address as "vn2Hair", the file name without ".zip".
        String url = "https://cdn.test/vn2Hair.zip";
        response = new VenusModelResponse(0, config(null, url));
        VenusResourceServiceImpl service = new VenusResourceServiceImpl(app, loader);
        service.setWifiConnected(true);
        service.startSync();

        // The path map is filled during startSync itself, while the model-updates value is posted
        // and becomes visible only after the main looper is idled.
        assertEquals(url, service.getModelPathMap().get("vn2Hair"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(url, service.getModelUpdates().getValue().get("vn2Hair"));
        // modelDir(url) is the folder this zip unpacks into; entry paths such as model/hair.bin
        // are kept below it.
        File unpacked = new File(service.modelDir(url), "model/hair.bin");
        assertEquals("hair", new String(Files.readAllBytes(unpacked.toPath()), StandardCharsets.UTF_8));
        assertTrue(service.getReadyFlag().get());
        assertFalse(service.getUpdatingFlag().get());
        // Only the Wi-Fi sync is marked a success, since only setWifiConnected(true) was called.
        assertTrue(service.isWifiSyncedSuccess());
        assertFalse(service.isMobileSyncedSuccess());
    }

    @Test
    public void failedOrRejectedConfigsLeaveTheModelsAlone() {
        VenusResourceServiceImpl service = new VenusResourceServiceImpl(app, loader);
        service.getModelPathMap().put("venus", "kept");
        // A response with code -1 is rejected: the existing "kept" entry survives and no update is
        // published.
        response = new VenusModelResponse(-1, config("new", null));
        service.startSync();
        assertEquals("kept", service.getModelPathMap().get("venus"));
        assertNull(service.getModelUpdates().getValue());

        // When the loader throws, the ready flag is cleared even though it was true before, and no
        // sync is left updating or active.
        failure = new IllegalStateException("offline");
        service.getReadyFlag().set(true);
        service.startSync();
        assertFalse(service.getReadyFlag().get());
        assertFalse(service.getUpdatingFlag().get());
        assertFalse(service.isWifiSyncedSuccess());
        assertFalse(service.hasActiveSync());
    }

    @Test
    public void aNetworkThatHasNotSyncedYetSyncs() throws IOException {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // Reports a connected mobile network, which the callback reads to decide which connection
        // became available.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        response = new VenusModelResponse(0, config(null, null));
        VenusResourceServiceImpl service = new VenusResourceServiceImpl(app, loader);
        VenusNetworkCallback callback = new VenusNetworkCallback(service);

        // onAvailable marks mobile as connected and, because mobile has not synced yet, runs a
        // sync whose config has no models, so it finishes ready at once.
        callback.onAvailable(connectivity.getActiveNetwork());
        assertTrue(service.getMobileConnected());
        assertTrue(service.getReadyFlag().get());

        // The active network info is cleared before onLost so the callback sees no connection
        // left.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        callback.onLost(connectivity.getActiveNetwork());
        assertFalse(service.getMobileConnected());
    }
}
