/*
 * Checks how VideoConfigHelper classifies a template JSON file by the keys under videoConfig,
 * writing each sample to a temporary file and passing its path.
 */
package app.video.edit.helper;

import static org.junit.Assert.assertEquals;

import com.template.edit.videoeditor.bean.VideoEditBean.VideoType;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoConfigHelperTest {

    /**
     * The temporary file is deleted in finally, so it is removed even when getVideoType throws.
     */
    private static VideoType typeOf(String json) throws Exception {
        File file = File.createTempFile("video", ".json");
        Files.write(file.toPath(), json.getBytes("UTF-8"));
        try {
            return VideoConfigHelper.getVideoType(file.getPath());
        } finally {
            file.delete();
        }
    }

    /** Transitions win over a merged video, which wins over a counted video list; the rest is not found. */
    @Test
    public void templateTypeFollowsItsPrecedence() throws Exception {
        assertEquals(VideoType.TRANSITION_VIDEO, typeOf("{\"videoConfig\":{\"transitions\":[1],\"mergedVideo\":{\"url\":\"m.mp4\"}}}"));
        // With mergedVideo present, count and videos are ignored and the merged type wins.
        assertEquals(VideoType.MERGED_VIDEO, typeOf("{\"videoConfig\":{\"mergedVideo\":{\"url\":\"m.mp4\"},\"count\":1,\"videos\":[{}]}}"));
        assertEquals(VideoType.VIDEO_LIST, typeOf("{\"videoConfig\":{\"count\":1,\"videos\":[{}]}}"));
        // Videos without a count are not enough for VIDEO_LIST and fall through to NO_FOUND.
        assertEquals(VideoType.NO_FOUND, typeOf("{\"videoConfig\":{\"videos\":[{}]}}"));
        // A path with no file behind it also gives NO_FOUND instead of an exception.
        assertEquals(VideoType.NO_FOUND, VideoConfigHelper.getVideoType("/no/such/file.json"));
    }
}
