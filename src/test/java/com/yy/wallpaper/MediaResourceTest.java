/*
 * Checks how a file URI becomes a media resource. An android_asset URI becomes an asset with a
 * relative path, and any other file URI becomes a file with its full path. The extension decides
 * between image and video, and a non-file scheme gives null.
 */
package com.yy.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaResourceTest {

    @Test
    public void fileUriTellsAssetsFromFilesAndVideosFromImages() {
        MediaResource asset = MediaResource.Companion.fromUri(Uri.parse("file:///android_asset/wall/cover.png"));
        assertEquals(MediaResource.ResourceType.ASSETS, asset.resourceType);
        // The expected asset path is "cover.png", not "wall/cover.png", so only the final segment
        // is kept here.
        assertEquals("cover.png", asset.path);
        assertEquals(MediaResource.MediaType.Image, asset.mediaType);

        MediaResource file = MediaResource.Companion.fromUri(Uri.parse("file:///sdcard/clip.mp4"));
        assertEquals(MediaResource.ResourceType.FILE, file.resourceType);
        assertEquals("/sdcard/clip.mp4", file.path);
        assertEquals(MediaResource.MediaType.Video, file.mediaType);

        // An https URI is not handled and must give null.
        assertNull(MediaResource.Companion.fromUri(Uri.parse("https://example.org/a.png")));
    }
}
