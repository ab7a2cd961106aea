/*
 * Checks how TmpBgDownloadTask takes its id, URL, category and file path from a TmpBgVideo parsed
 * by Gson.
 */
package com.dralavo.templatemaker.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dralavo.templatemaker.bean.TmpBgVideo;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TmpBgDownloadTaskTest {

    @Test
    public void takesItsIdAndUrlFromTheVideoAndItsPathFromTheDownloadService() {
        TmpBgVideo video = new Gson().fromJson("{\"id\":42,\"url\":\"http://localhost/bg.mp4\"}", TmpBgVideo.class);

        TmpBgDownloadTask task = new TmpBgDownloadTask(video);

        assertEquals(42L, task.getId2());
        assertEquals("http://localhost/bg.mp4", task.getUrl2());
        assertEquals("bg", task.getCategory());
        // The path must end in component/bg/, then the id, an underscore, 32 lowercase hex digits
        // and .mp4. For id 42 the name is 42_ followed by 32 hex digits and .mp4.
        assertTrue(task.getPath(), task.getPath().matches(".*/component/bg/42_[0-9a-f]{32}\\.mp4"));
        // A video with no URL gives an empty string, not null.
        assertEquals("", new TmpBgDownloadTask(new TmpBgVideo()).getUrl2());
    }
}
