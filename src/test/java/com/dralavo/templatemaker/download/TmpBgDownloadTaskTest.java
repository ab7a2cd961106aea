package com.dralavo.templatemaker.download;

import static org.junit.Assert.assertEquals;

import com.dralavo.templatemaker.bean.TmpBgVideo;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TmpBgDownloadTaskTest {

    @Test
    public void takesItsIdAndUrlFromTheVideoAndHasNoPathWithoutADownloadService() {
        TmpBgVideo video = new Gson().fromJson("{\"id\":42,\"url\":\"http://localhost/bg.mp4\"}", TmpBgVideo.class);

        TmpBgDownloadTask task = new TmpBgDownloadTask(video);

        assertEquals(42L, task.getId2());
        assertEquals("http://localhost/bg.mp4", task.getUrl2());
        assertEquals("bg", task.getCategory());
        assertEquals("", task.getPath());
        assertEquals("", new TmpBgDownloadTask(new TmpBgVideo()).getUrl2());
    }
}
