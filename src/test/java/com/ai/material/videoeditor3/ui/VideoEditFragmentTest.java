/*
 * Tests VideoEditFragment as VideoEditor.createVideoEditFragment builds it from VideoEditOptions
 * pointing at the temporary folder. The helpers write template files, build the options, and open
 * the page in a bare activity with commitNow followed by an idle of the main looper. Export tests
 * record listener callbacks into events and poll or wait before checking them.
 */
package com.ai.material.videoeditor3.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ai.material.videoeditor3.R;
import com.ai.material.videoeditor3.VideoEditor;
import com.ai.material.videoeditor3.VideoExportListener;
import com.ai.material.videoeditor3.timeline.TimelineCache;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yy.bi.videoeditor.VideoEditException;
import com.yy.bi.videoeditor.bean.VideoEditOptions;
import com.yy.bi.videoeditor.pojo.InputBean;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The video engine's native library is not here: Robolectric instruments its package (robolectric.properties),
 * so its native calls return nothing instead of failing to link, and the engine plays and exports nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoEditFragmentTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Holds one entry per export listener callback, in arrival order.
     */
    private final List<String> events = new ArrayList<>();

    @Test
    public void theEditPageMadeByTheEditorShowsTheTemplatesInputs() throws Exception {
        // With a timeline file present the page loads its inputs; the test below omits it to get
        // the file error.
        write("timeline0.sky", "{\"tracks\":[]}");
        write("text.json", "{\"text\":{\"value\":\"old\"}}");
        VideoEditFragment page = open(options("[{\"type\":\"string\",\"title\":\"Your name\",\"path\":\"text.json\","
                + "\"keys\":[{\"key\":\"text.value\",\"replace_value\":\"\"}]}]"));

        // The input page is a child fragment found by its tag.
        UserInputFragment input = (UserInputFragment) page.getChildFragmentManager().findFragmentByTag("user_input_fragment");
        assertEquals(1, input.getMInputComponentList().size());
        assertEquals("Your name", ((TextView) input.getContainerView().getChildAt(0).findViewById(R.id.title_tv)).getText().toString());
        // The template has no video or image inputs, so there is no first video path and no
        // images.
        assertNull(page.getFirstVideoPath());
        assertTrue(page.getInputImages().isEmpty());
        // While the page is open, TimelineCache holds an entry keyed by the template's resource
        // path.
        assertTrue(TimelineCache.INSTANCE.contains(folder.getRoot().getPath()));

        // Leaving the page lets go of the template's timeline.
        page.getParentFragmentManager().beginTransaction().remove(page).commitNow();
        assertFalse(TimelineCache.INSTANCE.contains(folder.getRoot().getPath()));
    }

    @Test
    public void aTemplateWithoutItsTimelineShowsTheFileErrorAndNoInputs() throws Exception {
        // No timeline file is written, so loading the template fails.
        VideoEditFragment page = open(options("[{\"type\":\"string\",\"title\":\"Your name\",\"path\":\"text.json\"}]"));

        UserInputFragment input = (UserInputFragment) page.getChildFragmentManager().findFragmentByTag("user_input_fragment");
        // The failure leaves the input page with no components and shows the file error toast.
        assertTrue(input.getMInputComponentList().isEmpty());
        assertEquals(page.getString(R.string.video_editor_file_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theEditorRefusesATemplateWhoseFolderIsMissing() {
        VideoEditOptions options = options("[]");
        // This folder is never created inside the temporary root.
        options.inputResourcePath = new File(folder.getRoot(), "gone").getPath();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The refusal is thrown directly from createVideoEditFragment, before any page is
        // attached.
        assertThrows(VideoEditException.class, () -> VideoEditor.INSTANCE.createVideoEditFragment(activity, options));
    }

    @Test
    public void anExportThatTheEngineCannotEncodeReachesTheListenerAsAnError() throws Exception {
        write("timeline0.sky", "{\"tracks\":[]}");
        VideoEditFragment page = open(options("[]"));

        page.exportVideo(new File(folder.getRoot(), "out/made.mp4"), false, listener());
        // Waits up to 15 s of wall time for two events, idling the looper between sleeps so
        // callbacks posted to it run.
        long end = System.currentTimeMillis() + 15000;
        while (events.size() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        // Only onPreExport and then onError with code -1 arrive; there is no progress or success.
        assertEquals(List.of("pre", "error -1"), events);
    }

    @Test
    public void anExportWaitsForEveryInputToBeFilled() throws Exception {
        write("timeline0.sky", "{\"tracks\":[]}");
        VideoEditFragment page = open(options("[{\"type\":\"image\",\"title\":\"Your face\",\"path\":\"face.png\",\"width\":20,\"height\":20}]"));

        page.exportVideo(new File(folder.getRoot(), "made.mp4"), false, listener());
        // A fixed wait and one idle leave time for any callback; with the image input still empty,
        // not even onPreExport arrives.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();

        assertTrue(events.isEmpty());
    }

    /**
     * Each callback appends one word; onError also appends its code.
     */
    private VideoExportListener listener() {
        return new VideoExportListener() {
            @Override
            public void onPreExport() {
                events.add("pre");
            }

            @Override
            public void onProgress(int progress) {
                events.add("progress");
            }

            @Override
            public void onSuccess(File videoFile) {
                events.add("success");
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                events.add("error " + errorCode);
            }

            @Override
            public void onCancelExport() {
                events.add("cancel");
            }
        };
    }

    private void write(String name, String text) throws Exception {
        // Writes the text as UTF-8 into the template folder under the given name.
        Files.write(new File(folder.getRoot(), name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Every test's template folder is the temporary root, with material id 7 and name Birthday.
     */
    private VideoEditOptions options(String inputList) {
        VideoEditOptions options = new VideoEditOptions();
        options.inputResourcePath = folder.getRoot().getPath();
        options.inputBeanList = new Gson().fromJson(inputList, new TypeToken<List<InputBean>>() { }.getType());
        options.materialId = "7";
        options.materialName = "Birthday";
        return options;
    }

    private VideoEditFragment open(VideoEditOptions options) throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // As the host page does: the editor makes the page, which goes into the host's container.
        VideoEditFragment page = VideoEditor.INSTANCE.createVideoEditFragment(activity, options);
        // The idle after commitNow lets work the page posts during setup finish before the test
        // inspects it.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page, "tag_video_fragment").commitNow();
        ShadowLooper.idleMainLooper();
        return page;
    }
}
