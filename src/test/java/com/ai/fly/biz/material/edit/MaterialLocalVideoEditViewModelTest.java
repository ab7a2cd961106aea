package com.ai.fly.biz.material.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.ai.fly.common.mvvm.ViewState;
import com.bi.basesdk.pojo.MaterialItem;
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
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MaterialLocalVideoEditViewModelTest {

    private HttpServer server;

    @After
    public void tearDown() throws Exception {
        if (server != null) {
            server.stop(0);
        }
        // The downloader keeps its first client; let the next test give its own.
        Class<?> manager = Class.forName("com.dralavo.storage.downloader.DownloadManager");
        Method instance = manager.getMethod("getInstance");
        instance.setAccessible(true);
        for (String field : new String[]{"retrofit", "api"}) {
            Field built = manager.getField(field);
            built.setAccessible(true);
            built.set(instance.invoke(null), null);
        }
    }

    /** The resource step downloads the template's zip, unzips it and ends in success; a second start while it runs is ignored. */
    @Test
    public void startExportDownloadsAndUnzipsTheResources() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("res/config.json"));
            zip.write("{}".getBytes());
            zip.closeEntry();
        }
        byte[] body = bytes.toByteArray();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/r.zip", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String url = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/r.zip";
        File dir = Files.createTempDirectory("res").toFile();
        File zipFile = new File(dir, "r.zip");

        MaterialLocalVideoEditViewModel viewModel =
                new MaterialLocalVideoEditViewModel(RuntimeEnvironment.getApplication());
        viewModel.startExport(7, 15, url, zipFile.getAbsolutePath(), dir.getAbsolutePath());
        assertEquals(3, viewModel.getStatus().getValue().getState());
        viewModel.startExport(8, 15, url, zipFile.getAbsolutePath(), dir.getAbsolutePath());
        assertEquals(7, viewModel.getStatus().getValue().getMaterialId());

        for (int i = 0; i < 300 && viewModel.getStatus().getValue().getState() > 1; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ViewState done = viewModel.getStatus().getValue();
        assertEquals(done.getMessage(), 0, done.getState());
        assertEquals(7, done.getMaterialId());
        assertEquals("{}", new String(Files.readAllBytes(new File(dir, "res/config.json").toPath())));

        // A missing package ends in the error state.
        viewModel.startExport(9, 15, url.replace("r.zip", "none.zip"), new File(dir, "n.zip").getAbsolutePath(), dir.getAbsolutePath());
        for (int i = 0; i < 300 && viewModel.getStatus().getValue().getState() > 1; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, viewModel.getStatus().getValue().getState());
    }

    /** A share-required template stays locked until its share unlocks it, and only counts as locked where WhatsApp is installed. */
    @Test
    public void shareLockHoldsUntilUnlockedAndNeedsWhatsApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MaterialLocalVideoEditViewModel viewModel = new MaterialLocalVideoEditViewModel(app);
        MaterialItem item = new MaterialItem();
        item.biId = "m1";
        item.biRequired = 2;
        viewModel.updateLockState(item);
        assertTrue(viewModel.getLocked());
        assertFalse(viewModel.isShareLocked());

        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsApp);
        assertTrue(viewModel.isShareLocked());

        viewModel.unlockShare(item);
        for (int i = 0; i < 100 && viewModel.getLocked(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertFalse(viewModel.isShareLocked());
        viewModel.setLocked(true);
        viewModel.updateLockState(item);
        assertFalse(viewModel.getLocked());
    }
}
