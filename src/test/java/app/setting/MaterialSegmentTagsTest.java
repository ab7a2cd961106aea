/*
 * Tests the Kotlin top-level function collectSegmentTags, called through MaterialSegmentTagsKt. It
 * builds a set of tag strings from an InputBean and an optional path to a JSON UI config. config()
 * writes the given JSON text to a new file in the test's temporary folder and returns that file.
 */
package app.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.yy.bi.videoeditor.pojo.InputBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

public class MaterialSegmentTagsTest {

    /**
     * TemporaryFolder creates a fresh folder before each test and deletes it afterwards, so config
     * files never carry over between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File config(String json) throws IOException {
        File file = folder.newFile();
        Files.write(file.toPath(), json.getBytes("UTF-8"));
        return file;
    }

    @Test
    public void tagsComeFromTheInputAndTheFaceDetectionOfTheUiConfig() throws IOException {
        InputBean input = new InputBean();
        input.type = "segmentimage";
        input.needSegmentMask = true;
        input.sky = "sky.png";
        // Type segmentimage with needSegmentMask set and a sky image gives exactly segment and
        // sky; a null config path adds nothing.
        assertEquals(new HashSet<>(Arrays.asList("segment", "sky")),
                MaterialSegmentTagsKt.collectSegmentTags(input, null));

        String faceConfig = config("{\"faceDetectFile\":\"face.json\"}").getPath();
        // A config that names a faceDetectFile adds venus on top of the tags from the input.
        assertTrue(MaterialSegmentTagsKt.collectSegmentTags(input, faceConfig).contains("venus"));
    }

    @Test
    public void noInputGivesNoTagsAndABrokenConfigIsIgnored() throws IOException {
        // A null input gives an empty set even when a config path is passed.
        assertTrue(MaterialSegmentTagsKt.collectSegmentTags(null, "x").isEmpty());

        InputBean input = new InputBean();
        input.type = "headsegmentimage";
        // An unparsable config and a missing file both leave only the head tag from type
        // headsegmentimage; neither one throws.
        assertEquals(new HashSet<>(Arrays.asList("head")),
                MaterialSegmentTagsKt.collectSegmentTags(input, config("{broken").getPath()));
        assertEquals(new HashSet<>(Arrays.asList("head")),
                MaterialSegmentTagsKt.collectSegmentTags(input, new File(folder.getRoot(), "missing").getPath()));
    }
}
