/*
 * Checks two plain beans under Robolectric. The upload record's status should move up one step
 * each time the next piece is set, in the order cover path, cover URL, media info, background
 * video URL, material URL. The effect info should be parsed from a JSON file, and a missing file
 * should give null.
 */
package com.ai.material.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ai.fly.utils.VideoMediaInfo;
import com.ai.material.pro.bean.OFEffectInfo;
import com.ai.material.pro.post.bean.ProMaterialUploadPendingData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ProMaterialBeansTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void uploadStatusFollowsTheFurthestReadyStep() {
        // A fresh record has nothing set, so it starts at READY_NONE.
        ProMaterialUploadPendingData data = new ProMaterialUploadPendingData();
        assertEquals(ProMaterialUploadPendingData.Status.READY_NONE, data.status());
        // The setters run in the order the statuses rise, so each assertion sees exactly one step
        // more than the one before.
        data.setLocalVideoCover("/sdcard/cover.jpg");
        assertEquals(ProMaterialUploadPendingData.Status.READY_LOCAL_COVER, data.status());
        data.setVideoCoverUrl("https://cdn.example/cover.jpg");
        assertEquals(ProMaterialUploadPendingData.Status.READY_URL_COVER, data.status());
        data.setVideoMediaInfo(new VideoMediaInfo());
        assertEquals(ProMaterialUploadPendingData.Status.READY_VIDEO_INFO, data.status());
        data.setBgVideoUrl("https://cdn.example/bg.mp4");
        assertEquals(ProMaterialUploadPendingData.Status.READY_URL_VIDEO, data.status());
        data.setProMaterialUrl("https://cdn.example/pro.zip");
        assertEquals(ProMaterialUploadPendingData.Status.READY_PRO_MATERIAL_URL, data.status());
    }

    @Test
    public void effectInfoIsReadFromItsJsonFileOrIsNull() throws Exception {
        // The rule deletes this folder after the test, so the file never outlives it.
        File file = folder.newFile("effect.ofeffect");
        Files.writeString(file.toPath(), "{\"ofversion\":\"4.2\"}");
        assertEquals("4.2", OFEffectInfo.fromFile(file).ofversion);
        // This path is only built, never created, so the parse has no file to read.
        assertNull(OFEffectInfo.fromFile(new File(folder.getRoot(), "missing")));
    }
}
