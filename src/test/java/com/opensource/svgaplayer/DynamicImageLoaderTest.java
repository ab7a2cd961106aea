/*
 * Checks that a dynamic image loader stores an image fetched over HTTP in the entity's image map
 * under its key, and that a file URL adds nothing to the map. A local server answers every request
 * with the same 3x2 PNG. Both loaders are given a handler on the main looper, so the looper is
 * idled before the map is checked.
 */
package com.opensource.svgaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.ai.fly.journey.AppServersOnThisMachine;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DynamicImageLoaderTest {

    @Test
    public void fetchedImageFillsItsLayerAndNonHttpUrlFetchesNothing() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The bitmap is 3 pixels wide, which is the width checked at the end; a quality of 100 has
        // no effect on lossless PNG.
        Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Every request, whatever its path, gets these same PNG bytes.
        HttpServer server = AppServersOnThisMachine.serve(exchange -> png.toByteArray());
        try {
            String base = "http://localhost:" + server.getAddress().getPort();
            SVGADynamicEntity entity = new SVGADynamicEntity();
            Handler handler = new Handler(Looper.getMainLooper());
            new DynamicImageLoader(entity, base + "/avatar.png", handler, "Avatar").invoke();
            File file = File.createTempFile("avatar", ".png");
            Files.write(file.toPath(), png.toByteArray());
            // The same PNG bytes sit in a local file, so the only difference from the first loader
            // is the URL scheme.
            new DynamicImageLoader(entity, file.toURI().toString(), handler, "File").invoke();
            // Runs whatever was posted to the main looper's handler; before this the map may not
            // hold the fetched image yet.
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(3, entity.dynamicImage.get("Avatar").getWidth());
            assertTrue(!entity.dynamicImage.containsKey("File"));
        } finally {
            // Stopping with a delay of 0 closes the server at once, even if the assertions failed.
            server.stop(0);
        }
    }
}
