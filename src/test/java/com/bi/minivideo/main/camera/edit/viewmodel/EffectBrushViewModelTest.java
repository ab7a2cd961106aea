/*
 * Runs EffectBrushViewModel against a local HttpServer. The server serves an effect list, a real
 * zip, a non-zip body and an empty list, and answers 500 for every other path. Each test calls
 * updateSource with a URL and polls the load state until it reaches 4 or 5, then inspects the
 * categories and items that survived filtering. Downloads are started with downloadEffect and
 * followed through each item's state field. Every poll idles the main looper so that values posted
 * from background threads are delivered.
 */
package com.bi.minivideo.main.camera.edit.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bi.minivideo.main.R;
import com.bi.minivideo.main.camera.edit.model.LocalEffectCategory;
import com.bi.minivideo.main.camera.edit.model.LocalEffectItem;
import com.sun.net.httpserver.HttpServer;
import com.template.util.http.OkhttpClientMgr;

import app.sdk.video.storage.EffectStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class EffectBrushViewModelTest {
    private HttpServer server;
    private String base;
    /**
     * The zip holds an .ofeffect file and uiinfo.conf under fx/, the two files a prepared item's
     * paths point at.
     */
    private byte[] zip;
    private String zipMd5;
    /**
     * Bytes that do not form a zip; the list gives their correct MD5, so only unzipping can fail
     * for them.
     */
    private final byte[] notZip = "not a zip".getBytes(StandardCharsets.UTF_8);
    private String notZipMd5;

    @Before
    public void setUp() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            out.putNextEntry(new ZipEntry("fx/a.ofeffect"));
            out.write("{}".getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new ZipEntry("fx/uiinfo.conf"));
            out.write("{}".getBytes(StandardCharsets.UTF_8));
        }
        zip = bytes.toByteArray();
        // BigInteger with signum 1 reads the digest as unsigned, and %032x pads it back to 32 hex
        // digits when leading bytes are zero.
        zipMd5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(zip)));
        notZipMd5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(notZip)));
        // Port 0 lets the system pick a free port, which is read back into base after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Paths ending .zip or .bin serve the two bodies, /empty and /list serve JSON, and any
            // other path gets an empty body.
            byte[] body = path.endsWith(".zip") ? zip : path.endsWith(".bin") ? notZip : path.equals("/empty") ? "{\"data\":[]}".getBytes()
                    : path.equals("/list") ? list().getBytes(StandardCharsets.UTF_8) : new byte[0];
            // An empty body becomes status 500 with length -1, which sends no body, so /missing as
            // a list and /gone as a download both fail.
            exchange.sendResponseHeaders(body.length == 0 ? 500 : 200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
        // The download dispatcher sets its task count on the shared basic client; other tests
        // expect the client's default.
        OkhttpClientMgr.getIns().getOkHttpClient(OkhttpClientMgr.TYPE_BASIC).dispatcher()
                .setMaxRequestsPerHost(OkhttpClientMgr.DEFAULT_MAX_REQUEST_PRE_HOST);
    }

    /**
     * Built per request around the current zipMd5 and base, both of which setUp assigns before any
     * test sends a request.
     */
    private String list() {
        // The inner quotes are escaped twice, once for Java and once because this JSON sits inside
        // a JSON string value of the list.
        String sticker = "{\\\"type\\\":\\\"STICKER\\\"}";
        String highEnd = "{\\\"dependOnDevice\\\":2}";
        // Category 1 is a sticker group with a downloadable item 11 and an item 12 carrying
        // dependOnDevice 2. Category 2 holds only such an item. Category 3 holds item 31 with a
        // wrong MD5, item 41 whose URL answers 500, and item 51 whose body is not a zip.
        return "{\"data\":[{\"id\":1,\"groupExpandJson\":\"" + sticker + "\",\"icons\":["
                + "{\"id\":11,\"operationType\":\"6\",\"md5\":\"" + zipMd5 + "\",\"url\":\"" + base + "/11.zip\"},"
                + "{\"id\":12,\"md5\":\"x\",\"expandJson\":\"" + highEnd + "\"}]},"
                + "{\"id\":2,\"icons\":[{\"id\":21,\"expandJson\":\"" + highEnd + "\"}]},"
                + "{\"id\":3,\"icons\":[{\"id\":31,\"md5\":\"bad\",\"url\":\"" + base + "/31.zip\"},"
                + "{\"id\":41,\"md5\":\"" + zipMd5 + "\",\"url\":\"" + base + "/gone\"},"
                + "{\"id\":51,\"md5\":\"" + notZipMd5 + "\",\"url\":\"" + base + "/51.bin\"}]}]}";
    }

    /**
     * Polls every 20 ms for up to 10 seconds, idling the main looper each round so LiveData posts
     * land, and fails the test on timeout.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void loadingDropsUnsupportedEffectsAndPreparesStickers() throws Exception {
        EffectBrushViewModel viewModel = new EffectBrushViewModel(RuntimeEnvironment.getApplication());
        viewModel.updateSource(7, base + "/list");

        // A load that succeeds ends on state 4 in these tests, and a failed or empty one ends on
        // 5.
        waitFor(() -> viewModel.getLoadEffectState().getValue().getState() == 4L);
        // Three categories are served; category 2, whose only item carries dependOnDevice 2, does
        // not appear.
        assertEquals(2, viewModel.getLocalCategories().size());
        LocalEffectCategory stickers = viewModel.getLocalCategories().get(0);
        // Item 12 is dropped the same way, leaving item 11.
        assertEquals(1, stickers.icons.size());
        LocalEffectItem item = stickers.icons.get(0);
        // The sticker item is prepared without any downloadEffect call; state 5 is reached once it
        // is unzipped and its paths are set.
        waitFor(() -> item.state == 5);
        assertTrue(item.effectPath.endsWith("a.ofeffect"));
        assertTrue(item.uiConfigPath.endsWith("uiinfo.conf"));
        assertTrue(item.hasSound);
    }

    @Test
    public void aDownloadWhoseMd5DiffersFails() throws Exception {
        EffectBrushViewModel viewModel = new EffectBrushViewModel(RuntimeEnvironment.getApplication());
        viewModel.updateSource(7, base + "/list");
        waitFor(() -> viewModel.getLoadEffectState().getValue().getState() == 4L);

        // Index 1 is category 3, and its first item is 31, whose listed MD5 does not match the
        // served zip.
        LocalEffectItem item = viewModel.getCategoryItems(1).get(0);
        List<LocalEffectItem> posted = new ArrayList<>();
        viewModel.getEffectPrepareResult().observeForever(posted::add);
        viewModel.downloadEffect(item);

        // State 6 marks the failure, and the item must also be posted on getEffectPrepareResult,
        // which the observer records.
        waitFor(() -> item.state == 6 && posted.contains(item));
    }

    @Test
    public void aDownloadThatDoesNotUnzipFails() throws Exception {
        EffectBrushViewModel viewModel = new EffectBrushViewModel(RuntimeEnvironment.getApplication());
        viewModel.updateSource(7, base + "/list");
        waitFor(() -> viewModel.getLoadEffectState().getValue().getState() == 4L);

        // Item 51's MD5 matches the bytes served, so the failure can only come from unzipping.
        LocalEffectItem item = viewModel.getCategoryItems(1).get(2);
        List<LocalEffectItem> posted = new ArrayList<>();
        viewModel.getEffectPrepareResult().observeForever(posted::add);
        viewModel.downloadEffect(item);

        waitFor(() -> item.state == 6 && posted.contains(item));
    }

    @Test
    public void aCachedZipWithTheRightMd5IsUnzippedWithoutDownloading() throws Exception {
        // The zip is placed under the effect directory, in a folder named by item id 41, in a file
        // named by its MD5.
        File cached = new File(EffectStorage.getEffectDir() + "/41/" + zipMd5 + ".zip");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), zip);
        EffectBrushViewModel viewModel = new EffectBrushViewModel(RuntimeEnvironment.getApplication());
        viewModel.updateSource(7, base + "/list");
        waitFor(() -> viewModel.getLoadEffectState().getValue().getState() == 4L);

        // Item 41's URL answers 500, so reaching state 5 proves the cached file was used instead
        // of a download.
        LocalEffectItem item = viewModel.getCategoryItems(1).get(1);
        // Right after loading, the item already shows state 3 because its zip is cached.
        assertEquals(3, item.state);
        viewModel.downloadEffect(item);

        waitFor(() -> item.state == 5);
        assertTrue(item.effectPath.endsWith("a.ofeffect"));
    }

    @Test
    public void failedAndEmptyLoadsShowTheirMessages() throws Exception {
        EffectBrushViewModel viewModel = new EffectBrushViewModel(RuntimeEnvironment.getApplication());
        // /missing answers 500, so the load fails with the refresh message.
        viewModel.updateSource(7, base + "/missing");
        waitFor(() -> viewModel.getLoadEffectState().getValue().getState() == 5L);
        assertEquals(R.string.no_data_click_refresh, viewModel.getLoadEffectState().getValue().getMessageRes());

        // A new id and URL replace the first source. /empty returns an empty data array, which
        // also ends on state 5, so the wait checks the message as well.
        viewModel.updateSource(8, base + "/empty");
        waitFor(() -> viewModel.getLoadEffectState().getValue().getState() == 5L
                && viewModel.getLoadEffectState().getValue().getMessageRes() == R.string.str_null_data);
    }
}
