package com.opensource.svgaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DynamicImageLoaderTest {

    @Test
    public void fetchedImageFillsItsLayerAndNonHttpUrlFetchesNothing() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = png.toByteArray();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            String base = "http://localhost:" + server.getAddress().getPort();
            SVGADynamicEntity entity = new SVGADynamicEntity();
            Handler handler = new Handler(Looper.getMainLooper());
            new DynamicImageLoader(entity, base + "/avatar.png", handler, "Avatar").invoke();
            File file = File.createTempFile("avatar", ".png");
            Files.write(file.toPath(), png.toByteArray());
            new DynamicImageLoader(entity, file.toURI().toString(), handler, "File").invoke();
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(3, entity.dynamicImage.get("Avatar").getWidth());
            assertTrue(!entity.dynamicImage.containsKey("File"));
        } finally {
            server.stop(0);
        }
    }
}
