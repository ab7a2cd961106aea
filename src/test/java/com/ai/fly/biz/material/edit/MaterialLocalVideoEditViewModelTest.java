/*
 * Exercises the local video edit page's view model under Robolectric, in two independent tests.
 * The download test builds a whole zip and a truncated zip in memory and serves them from a
 * loopback HTTP server. It then records every LoadState the download status LiveData sends to an
 * observer. The lock test drives the view model's lock flags through a MaterialItem, an installed
 * package and a share unlock. tearDown stops the server and clears two fields on the downloader
 * singleton, so each test starts from a clean downloader.
 */
package com.ai.fly.biz.material.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.ai.fly.common.mvvm.LoadState;
import com.bi.basesdk.pojo.MaterialItem;
import com.ixlevia.edit.biz.material.edit.localvideoedit.UnZipException;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MaterialLocalVideoEditViewModelTest {

    /**
     * Set only by the download test, so tearDown must allow for null.
     */
    private HttpServer server;

    @After
    public void tearDown() throws Exception {
        if (server != null) {
            // A delay of 0 stops the server at once, without waiting for open exchanges to finish.
            server.stop(0);
        }
        // The downloader keeps its first client; let the next test give its own.
        Class<?> manager = Class.forName("com.dralavo.storage.downloader.DownloadManager");
        // getInstance is static, which is why invoke is later passed null as its receiver.
        Method instance = manager.getMethod("getInstance");
        instance.setAccessible(true);
        for (String field : new String[]{"retrofit", "api"}) {
            // getField only finds public fields, so both "retrofit" and "api" must be public
            // members of the singleton's class or this lookup throws.
            Field built = manager.getField(field);
            built.setAccessible(true);
            built.set(instance.invoke(null), null);
        }
    }

    /**
     * Polls at most 300 times at 20 ms (about 6 s) while the status LiveData's state stays above
     * 1. Each round idles the main looper so values posted to it reach observers. On timeout it
     * returns quietly and the caller's assertions report the failure. getStatus().getValue() must
     * already be non-null here.
     */
    private static void awaitEnd(MaterialLocalVideoEditViewModel viewModel) throws InterruptedException {
        for (int i = 0; i < 300 && viewModel.getStatus().getValue().getState() > 1; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The edit page's resource download fetches the template's zip and unzips it; a second start while it runs is ignored, a retry after a failure is not. */
    @Test
    public void downloadResourceFetchesAndUnzipsTheTemplatePackage() throws Exception {
        // The good package: a single entry, res/config.json, whose content is "{}".
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("res/config.json"));
            zip.write("{}".getBytes());
            zip.closeEntry();
        }
        byte[] body = bytes.toByteArray();
        // ZipOutputStream.write(int) keeps only the low 8 bits, so the entry gets 20000 varied
        // bytes. For example, i = 100 gives 3100 + 14 = 3114, stored as 3114 − 12·256 = 42.
        ByteArrayOutputStream big = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(big)) {
            zip.putNextEntry(new ZipEntry("big.bin"));
            for (int i = 0; i < 20000; i++) {
                zip.write(i * 31 + i / 7);
            }
            zip.closeEntry();
        }
        // Cut in half, the package's entry ends before its data does.
        byte[] broken = Arrays.copyOf(big.toByteArray(), big.size() / 2);
        // Port 0 lets the system pick a free port, and a backlog of 0 means the system default.
        // Binding to loopback keeps the server local to the test machine.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The declared length matches the truncated array, so the HTTP transfer itself completes
        // and only the zip content is damaged.
        server.createContext("/bad.zip", exchange -> {
            exchange.sendResponseHeaders(200, broken.length);
            exchange.getResponseBody().write(broken);
            exchange.close();
        });
        server.createContext("/r.zip", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Built from the bound address, because the port is only known after binding.
        String url = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/r.zip";
        File dir = Files.createTempDirectory("res").toFile();
        // The package is saved into dir, and dir is also the unzip target, so the entry lands at
        // dir/res/config.json.
        File zipFile = new File(dir, "r.zip");

        MaterialLocalVideoEditViewModel viewModel =
                new MaterialLocalVideoEditViewModel(RuntimeEnvironment.getApplication());
        List<LoadState> states = new ArrayList<>();
        // observeForever needs no lifecycle owner, so every value set or posted is appended to
        // states in order.
        viewModel.getDownloadStatus().observeForever(states::add);
        viewModel.downloadResource(3, 15, url, zipFile.getAbsolutePath(), dir.getAbsolutePath());
        // The first call reports status 3 at once, before any download work finishes.
        assertEquals(3, states.get(0).status);
        // This second call arrives while the first is still running and uses different arguments
        // (2 instead of 3). It must add no state, and the extras checked below must still carry
        // the first call's values.
        viewModel.downloadResource(2, 15, url, zipFile.getAbsolutePath(), dir.getAbsolutePath());
        assertEquals(1, states.size());

        awaitEnd(viewModel);
        LoadState done = states.get(states.size() - 1);
        // The state's message is passed as the assertion message, so a failed download shows its
        // reason.
        assertEquals(done.getMessage(), 0, done.status);
        // The finished state's extra is an Object[] holding a Long first, then the two int
        // arguments from the first call (3 and 15).
        Object[] extra = (Object[]) done.extra;
        assertEquals(3, extra[1]);
        assertEquals(15, extra[2]);
        assertTrue(extra[0] instanceof Long);
        assertEquals("{}", new String(Files.readAllBytes(new File(dir, "res/config.json").toPath())));

        // A broken package fails as an unzip failure; a missing one as a download failure.
        viewModel.downloadResource(2, 40, url.replace("r.zip", "bad.zip"), new File(dir, "b.zip").getAbsolutePath(), dir.getAbsolutePath());
        awaitEnd(viewModel);
        // The broken package downloads in full, so the failure comes from unzipping: status 2 with
        // an UnZipException.
        assertEquals(2, states.get(states.size() - 1).status);
        assertTrue(states.get(states.size() - 1).error instanceof UnZipException);
        // No context matches /none.zip, so the JDK server answers 404 and the failure happens
        // before any unzip.
        viewModel.downloadResource(1, 40, url.replace("r.zip", "none.zip"), new File(dir, "n.zip").getAbsolutePath(), dir.getAbsolutePath());
        awaitEnd(viewModel);
        assertEquals(2, states.get(states.size() - 1).status);
        assertFalse(states.get(states.size() - 1).error instanceof UnZipException);
    }

    /** A share-required template stays locked until its share unlocks it, and only counts as locked where WhatsApp is installed. */
    @Test
    public void shareLockHoldsUntilUnlockedAndNeedsWhatsApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MaterialLocalVideoEditViewModel viewModel = new MaterialLocalVideoEditViewModel(app);
        MaterialItem item = new MaterialItem();
        item.biId = "m1";
        // Marks the item as share-required, which the lock computation reads.
        item.biRequired = 2;
        viewModel.setMaterialItem(item);
        // getLocked can turn true only some time after setMaterialItem, so this waits up to about
        // 1 s in 10 ms steps.
        for (int i = 0; i < 100 && !viewModel.getLocked(); i++) {
            Thread.sleep(10);
        }
        assertTrue(viewModel.getLocked());
        // Locked, but not share-locked while no WhatsApp package is installed.
        assertFalse(viewModel.isShareLocked());

        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        // Installing on the shadow package manager makes the package visible to later lookups; no
        // new item is set.
        shadowOf(app.getPackageManager()).installPackage(whatsApp);
        assertTrue(viewModel.isShareLocked());

        viewModel.onShareUnlocked(item);
        // Idles the main looper each round so the unlock's posted work can run.
        for (int i = 0; i < 100 && viewModel.getLocked(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertFalse(viewModel.isShareLocked());
        // Forcing the flag back on and recomputing from the item shows that the share unlock is
        // remembered for this item.
        viewModel.setLocked(true);
        viewModel.updateLockState(item);
        assertFalse(viewModel.getLocked());
    }
}
