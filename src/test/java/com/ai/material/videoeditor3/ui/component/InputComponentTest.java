/*
 * Robolectric tests that drive each template input component through the same steps. Each test
 * builds a FragmentActivity, fills an InputBean, and pairs the component with a handler rooted at
 * the temporary folder. It then adds a Listener that gathers reported ModificationCollectors and
 * errors, attaches a host fragment, and only then calls setInputBean. Each user choice is
 * simulated as a dialog click or a delivered activity result, and the main looper is idled so
 * posted work runs before the checks. The checks read the rewritten template files, the shown
 * labels and the collected modifications. The server test swaps the global VeServices.serverApi
 * and restores it in a finally block.
 */
package com.ai.material.videoeditor3.ui.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ai.material.videoeditor3.R;
import com.ai.material.videoeditor3.ui.collector.ModificationCollector;
import com.ai.material.videoeditor3.ui.collector.ModificationItem;
import com.template.list.music.repo.MusicStoreInfoData;
import com.yy.bi.videoeditor.VideoEditException;
import com.yy.bi.videoeditor.pojo.InputBean;
import com.yy.bi.videoeditor.pojo.VideoInputBean;
import com.yy.bi.videoeditor.serverapi.ApiResult;
import com.yy.bi.videoeditor.serverapi.QueryResponse;
import com.yy.bi.videoeditor.serverapi.QueryResult;
import com.yy.bi.videoeditor.serverapi.ServerAPIService;
import com.yy.bi.videoeditor.serverapi.UploadResult;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import app.handler.input.HandlerListener;
import app.handler.input.InputComponentHandler;
import app.handler.input.InputEffectHandler;
import app.handler.clip.ClipTask;
import app.handler.input.InputStringHandler;
import app.handler.input.InputVideoHandler;
import com.template.edit.resourceselector.ResourceSelectorActivity;
import com.template.util.videocropper.CropConfig;
import com.template.util.videocropper.VideoCropActivity;
import com.yy.bi.videoeditor.interfaces.VeServices;
import com.template.edit.resourceselector.loader.LocalResource;
import com.yy.bi.videoeditor.pojo.InputMultiBean;
import com.yy.bi.videoeditor.ui.InputLyricActivity;
import app.handler.input.RetryListener;

/**
 * Robolectric supplies the Android framework on the JVM, so activities, views, dialogs and the
 * content resolver can be used without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class InputComponentTest {

    /**
     * Each test gets a fresh directory that serves as the template's resource root, so files
     * written by handlers cannot leak between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void choosingAnEffectCopiesItsFileOverTheInputsAndReportsTheChange() throws Exception {
        File dir = folder.getRoot();
        // The input's own file holds "old" and the Glow entry's file holds "glow", so after the
        // choice the input file's contents show whether the chosen file was copied over it.
        Files.write(new File(dir, "effect.png").toPath(), "old".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "glow.png").toPath(), "glow".getBytes(StandardCharsets.UTF_8));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = host(activity);

        InputBean bean = new InputBean();
        bean.title = "Effect";
        bean.path = "effect.png";
        // The Plain entry's path equals bean.path, which is why the label starts as "Plain" before
        // anything is chosen.
        bean.dropdown = Arrays.asList(dropdown("Plain", "effect.png"), dropdown("Glow", "glow.png"));
        InputEffectComponent component = new InputEffectComponent(activity, new FrameLayout(activity));
        InputEffectHandler handler = new InputEffectHandler(activity, dir.getPath());
        // The effect handler is given an empty VideoInputBean before the component uses it.
        handler.setVideoInputBean(new VideoInputBean());
        component.setInputHandler(handler);
        List<ModificationCollector> modified = new ArrayList<>();
        component.setOnHandleListener(new Listener(modified));
        // Every test attaches the host fragment before calling setInputBean.
        component.attachFragment(fragment);
        component.setInputBean(bean);
        TextView value = component.getComponentView().findViewById(R.id.value_tv);
        assertEquals("Plain", value.getText().toString());

        component.showDropdownDialog();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 is the second dropdown entry, "Glow".
        Shadows.shadowOf(dialog).clickOnItem(1);
        // Idling the main looper runs whatever the choice posted to the main thread, so the label
        // and file checks below see its effect.
        ShadowLooper.idleMainLooper();

        assertEquals("Glow", value.getText().toString());
        // The target is still effect.png, the input's path, and it now holds glow.png's bytes:
        // choosing an entry overwrites the input's file rather than repointing the input.
        assertEquals("glow", new String(Files.readAllBytes(new File(dir, "effect.png").toPath()), StandardCharsets.UTF_8));
        assertEquals(1, modified.size());
        // A single modification is reported, and its item names the input's own file, not the
        // chosen entry's file.
        assertTrue(modified.get(0).getItems().get(0).getResPath().endsWith("effect.png"));
    }

    @Test
    public void typedTextGoesIntoTheTemplatesJsonAtTheInputsKey() throws Exception {
        File json = new File(folder.getRoot(), "text.json");
        // The value sits one level deep, so the key "text.value" is a dotted path into the JSON
        // object.
        Files.write(json.toPath(), "{\"text\":{\"value\":\"old\"}}".getBytes(StandardCharsets.UTF_8));
        List<ModificationCollector> modified = new ArrayList<>();
        InputStringComponent component = textInput("text.json", "text.value", "", modified);

        // A request code other than the component's instance id (here id + 7) is not claimed, and
        // onActivityResult returns false.
        assertFalse(component.onActivityResult(component.getInstanceId() + 7, Activity.RESULT_OK, null));
        // The typed text arrives in the "CONTENT" extra under the instance id as the request code.
        component.onActivityResult(component.getInstanceId(), Activity.RESULT_OK, new Intent().putExtra("CONTENT", "Hi"));
        ShadowLooper.idleMainLooper();

        assertEquals("Hi", ((TextView) component.getComponentView().findViewById(R.id.value_tv)).getText().toString());
        // With an empty placeholder the whole value at the key is replaced: "old" becomes "Hi".
        assertTrue(new String(Files.readAllBytes(json.toPath()), StandardCharsets.UTF_8).contains("\"value\":\"Hi\""));
        // The reported resource path is the full path of the JSON file under the root.
        assertEquals(json.getPath(), modified.get(0).getItems().get(0).getResPath());
    }

    @Test
    public void textTypedAgainReplacesThePlaceholderOfATopLevelKeyAgain() throws Exception {
        File json = new File(folder.getRoot(), "title.json");
        // The placeholder NAME is only part of the value, so only that part is expected to be
        // replaced.
        Files.write(json.toPath(), "{\"title\":\"Hi NAME\"}".getBytes(StandardCharsets.UTF_8));
        InputStringComponent component = textInput("title.json", "title", "NAME", new ArrayList<>());

        component.onActivityResult(component.getInstanceId(), Activity.RESULT_OK, new Intent().putExtra("CONTENT", "Ann"));
        ShadowLooper.idleMainLooper();
        // A second entry arrives after the first has already written "Hi Ann", which no longer
        // contains NAME.
        component.onActivityResult(component.getInstanceId(), Activity.RESULT_OK, new Intent().putExtra("CONTENT", "Bob"));
        ShadowLooper.idleMainLooper();

        // The file must end as "Hi Bob", so the second entry still replaces the placeholder rather
        // than being dropped or appended to "Hi Ann".
        assertTrue(new String(Files.readAllBytes(json.toPath()), StandardCharsets.UTF_8).contains("\"title\":\"Hi Bob\""));
    }

    @Test
    public void aPickedAndCroppedVideoIsQueuedToBeCutIntoTheTemplate() throws Exception {
        File cut = folder.newFile("cut.mp4");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        InputBean bean = new InputBean();
        bean.title = "Clip";
        bean.path = "video0.mp4";
        InputVideoExComponent component = new InputVideoExComponent(activity, new FrameLayout(activity));
        component.setInputHandler(new InputVideoHandler(activity, folder.getRoot().getPath()));
        List<ModificationCollector> modified = new ArrayList<>();
        component.setOnHandleListener(new Listener(modified));
        component.setMediaPicker(VeServices.getInstance().getMediaPicker());
        component.setResourcePath(folder.getRoot().getPath());
        component.attachFragment(host(activity));
        component.setInputBean(bean);
        // interceptEvent(false) returns false while no video has been chosen and true afterwards,
        // per the two asserts.
        assertFalse(component.interceptEvent(false));

        // Tapping the title starts the resource selector for a result.
        component.getComponentView().findViewById(R.id.title_tv).performClick();
        Intent picker = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ResourceSelectorActivity.class.getName(), picker.getComponent().getClassName());

        // The crop result carries the cut file and a clip window from 1000 to 4000 ms.
        Intent cropped = new Intent().putExtra(VideoCropActivity.KEY_OUTPUT_VIDEO_PATH, cut.getPath())
                .putExtra(VideoCropActivity.KEY_CLIP_START_TIME, 1000).putExtra(VideoCropActivity.KEY_CLIP_END_TIME, 4000);
        // The crop result is delivered under getSubId, a different request code from the picker
        // result's getComponentId used in the next test.
        assertTrue(component.onActivityResult(component.getSubId(), Activity.RESULT_OK, cropped));
        ShadowLooper.idleMainLooper();

        assertTrue(component.interceptEvent(false));
        ClipTask task = modified.get(0).getClipTasks().get(0);
        assertEquals(cut.getPath(), task.getInputPath());
        // The clip is queued to be cut into the input's path, video0.mp4, resolved against the
        // resource root.
        assertEquals(new File(folder.getRoot(), "video0.mp4").getPath(), task.getOutputPath());
        // The task's end time is 3000, the clip length 4000 − 1000 ms, and not the raw end time of
        // 4000.
        assertEquals(3000, task.getEndTimeMs());
        // Until the clip is cut, the preview shows its part of the input.
        ModificationItem item = modified.get(0).getItems().get(0);
        assertEquals(cut.getPath(), item.path());
        // The preview item spans 3.0 (3000 ms as seconds), checked within 0.001.
        assertEquals(3.0, item.end() - item.start(), 0.001);
    }

    /** From Android 10 on the picker hands a video back as a content:// URI; the video cropper opens a copy of it. */
    @Test
    public void aVideoPickedAsAContentUriGoesToTheVideoCropper() throws Exception {
        Uri uri = Uri.parse("content://media/external/video/media/7");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Registering a stream makes the shadow content resolver hand back the bytes "clip" when
        // the URI is opened.
        Shadows.shadowOf(activity.getContentResolver()).registerInputStream(uri,
                new ByteArrayInputStream("clip".getBytes(StandardCharsets.UTF_8)));
        InputBean bean = new InputBean();
        bean.path = "video0.mp4";
        bean.maxLength = 10000;
        InputVideoExComponent component = new InputVideoExComponent(activity, new FrameLayout(activity));
        component.setInputHandler(new InputVideoHandler(activity, folder.getRoot().getPath()));
        component.setMediaPicker(VeServices.getInstance().getMediaPicker());
        component.setResourcePath(folder.getRoot().getPath());
        component.attachFragment(host(activity));
        component.setInputBean(bean);

        // The picked resource is named by the content URI string, not by a file path.
        ArrayList<LocalResource> picked = new ArrayList<>(Arrays.asList(new LocalResource(2, uri.toString(), 4, 0, 3000, "video/mp4")));
        // The picker result is delivered under getComponentId and is claimed.
        assertTrue(component.onActivityResult(component.getComponentId(), Activity.RESULT_OK,
                new Intent().putExtra(ResourceSelectorActivity.EXTRA_RESULT, picked)));

        Intent crop = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(VideoCropActivity.class.getName(), crop.getComponent().getClassName());
        // The cropper's config names a local file whose bytes are the URI's contents, so the
        // component copied the stream to disk before starting the cropper.
        String input = ((CropConfig) crop.getSerializableExtra(VideoCropActivity.KEY_CONFIG)).getInputVideoPath();
        assertEquals("clip", new String(Files.readAllBytes(new File(input).toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void pickedVideosFillTheMultiInputsSlotsInOrder() throws Exception {
        File first = folder.newFile("a.mp4");
        File second = folder.newFile("b.mp4");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        InputBean bean = new InputBean();
        // The "%d" in the title is filled with the slot count, so three slots give "Pick 3 clips".
        bean.title = "Pick %d clips";
        bean.multiPath = new ArrayList<>(Arrays.asList(slot("v0.mp4"), slot("v1.mp4"), slot("v2.mp4")));
        InputMultiVideoComponent component = new InputMultiVideoComponent(activity, new FrameLayout(activity));
        component.setInputHandler(new MultiVideoInputHandler(activity, folder.getRoot().getPath()));
        List<ModificationCollector> modified = new ArrayList<>();
        component.setOnHandleListener(new Listener(modified));
        component.setMediaPicker(VeServices.getInstance().getMediaPicker());
        component.attachFragment(host(activity));
        component.setInputBean(bean);
        assertEquals("Pick 3 clips", ((TextView) component.getComponentView().findViewById(R.id.title_tv)).getText().toString());
        assertFalse(component.interceptEvent(false));

        // Only two videos are picked for three slots.
        ArrayList<LocalResource> picked = new ArrayList<>(Arrays.asList(
                new LocalResource(2, first.getPath(), 1, 0, 2000, "video/mp4"),
                new LocalResource(2, second.getPath(), 1, 0, 3000, "video/mp4")));
        Intent result = new Intent().putExtra(ResourceSelectorActivity.EXTRA_RESULT, picked);
        // For this component the picker result is delivered under getInstanceId rather than
        // getComponentId.
        assertTrue(component.onActivityResult(component.getInstanceId(), Activity.RESULT_OK, result));
        ShadowLooper.idleMainLooper();

        assertTrue(component.interceptEvent(false));
        List<ClipTask> tasks = modified.get(0).getClipTasks();
        // One clip task is queued per picked video, two here, not one per slot.
        assertEquals(2, tasks.size());
        assertEquals(second.getPath(), tasks.get(1).getInputPath());
        // The second video is cut into the second slot, v1.mp4, so the slots are filled in pick
        // order.
        assertEquals(new File(folder.getRoot(), "v1.mp4").getPath(), tasks.get(1).getOutputPath());
    }

    @Test
    public void pickedPhotosAreCopiedOverTheirSlotsAndFewerPhotosRepeat() throws Exception {
        File first = folder.newFile("a.png");
        Files.write(first.toPath(), "A".getBytes(StandardCharsets.UTF_8));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        InputBean bean = new InputBean();
        bean.title = "Photos";
        // Two slots but only one photo is picked below.
        bean.multiPath = new ArrayList<>(Arrays.asList(slot("p0.png"), slot("p1.png")));
        InputMultiImageComponent component = new InputMultiImageComponent(activity, new FrameLayout(activity));
        component.setInputHandler(new MultiImageInputHandler(activity, folder.getRoot().getPath()));
        List<ModificationCollector> modified = new ArrayList<>();
        component.setOnHandleListener(new Listener(modified));
        component.setMediaPicker(VeServices.getInstance().getMediaPicker());
        component.attachFragment(host(activity));
        component.setInputBean(bean);
        assertFalse(component.interceptEvent(false));

        ArrayList<LocalResource> picked = new ArrayList<>(Arrays.asList(new LocalResource(1, first.getPath(), 1, 0, 0, "image/png")));
        Intent result = new Intent().putExtra(ResourceSelectorActivity.EXTRA_RESULT, picked);
        assertTrue(component.onActivityResult(component.getInstanceId(), Activity.RESULT_OK, result));
        ShadowLooper.idleMainLooper();

        assertTrue(component.interceptEvent(false));
        // Both slots are reported as modified, although only one photo was picked.
        assertEquals(2, modified.get(0).getItems().size());
        // The second slot also holds "A", so the single photo is repeated to fill the remaining
        // slots.
        assertEquals("A", new String(Files.readAllBytes(new File(folder.getRoot(), "p1.png").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void editedLyricLinesAreWrittenBackIntoTheTemplatesLyricFile() throws Exception {
        File lyric = new File(folder.getRoot(), "lyric.json");
        // A single lyric line from 0 to 900 with the text "la la".
        Files.write(lyric.toPath(), "[{\"start\":0,\"finish\":900,\"text\":\"la la\"}]".getBytes(StandardCharsets.UTF_8));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        InputBean bean = new InputBean();
        bean.title = "Lyric";
        bean.path = "lyric.json";
        InputLyricStringComponent component = new InputLyricStringComponent(activity, new FrameLayout(activity));
        component.setInputHandler(new InputLyricStringHandler(activity, folder.getRoot().getPath()));
        List<ModificationCollector> modified = new ArrayList<>();
        component.setOnHandleListener(new Listener(modified));
        component.setResourcePath(folder.getRoot().getPath());
        component.attachFragment(host(activity));
        component.setInputBean(bean);
        TextView value = component.getComponentView().findViewById(R.id.value_et);
        // The component shows the text of the lyric file's line.
        assertEquals("la la", value.getText().toString());

        value.performClick();
        Intent open = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        // The editor is built from the very intent the component started, so it receives whatever
        // lyric data the component put there.
        InputLyricActivity editor = Robolectric.buildActivity(InputLyricActivity.class, open).setup().get();
        // The editor's layout is reached by position: the content view's first child, then that
        // child's first child, whose child 0 is the EditText and whose child 1 is clicked to
        // finish.
        ViewGroup column = (ViewGroup) ((ViewGroup) editor.findViewById(android.R.id.content)).getChildAt(0);
        column = (ViewGroup) column.getChildAt(0);
        ((EditText) column.getChildAt(0)).setText("do re mi");
        column.getChildAt(1).performClick();
        // Clicking sets the editor's result intent, which is handed back to the component under
        // its instance id.
        Intent edited = Shadows.shadowOf(editor).getResultIntent();
        component.onActivityResult(component.getInstanceId(), Activity.RESULT_OK, edited);
        ShadowLooper.idleMainLooper();

        assertEquals("do re mi", value.getText().toString());
        String written = new String(Files.readAllBytes(lyric.toPath()), StandardCharsets.UTF_8);
        // The rewritten file holds the new text and still holds the line's finish time of 900.
        assertTrue(written.contains("do re mi") && written.contains("900"));
        // The reported item names the lyric file by its full path under the root.
        assertEquals(lyric.getPath(), modified.get(0).getItems().get(0).getResPath());
    }

    @Test
    public void handlersReportWhatTheyCannotReadAndStopTheChain() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = host(activity);
        String root = folder.getRoot().getPath();
        List<ModificationCollector> modified = new ArrayList<>();
        Listener listener = new Listener(modified);

        InputBean textBean = new InputBean();
        textBean.path = "missing.json";
        // missing.json is never created, and the key is left with no fields set.
        textBean.keys = Arrays.asList(new InputBean.Key());
        InputStringComponent text = new InputStringComponent(activity, new FrameLayout(activity));
        text.setInputHandler(new InputStringHandler(activity, root));
        text.setOnHandleListener(listener);
        text.attachFragment(fragment);
        text.setInputBean(textBean);
        text.onActivityResult(text.getInstanceId(), Activity.RESULT_OK, new Intent().putExtra("CONTENT", "Hi"));

        InputBean videoBean = new InputBean();
        videoBean.path = "video0.mp4";
        InputVideoExComponent video = new InputVideoExComponent(activity, new FrameLayout(activity));
        video.setInputHandler(new InputVideoHandler(activity, root));
        video.setOnHandleListener(listener);
        video.setMediaPicker(VeServices.getInstance().getMediaPicker());
        video.setResourcePath(root);
        video.attachFragment(fragment);
        video.setInputBean(videoBean);
        video.onActivityResult(video.getSubId(), Activity.RESULT_OK,
                new Intent().putExtra(VideoCropActivity.KEY_OUTPUT_VIDEO_PATH, new File(root, "gone.mp4").getPath()));
        // A single idle runs the posted work of both components.
        ShadowLooper.idleMainLooper();

        // Exactly two errors are reported, one per component.
        assertEquals(2, listener.errors.size());
        // Neither failing handler reports a modification through onModified.
        assertTrue(modified.isEmpty());
    }

    @Test
    public void aSongPickedInTheMusicStoreReplacesTheTemplatesMusic() throws Exception {
        Files.write(new File(folder.getRoot(), "bgm.wav").toPath(), "old".getBytes(StandardCharsets.UTF_8));
        File song = folder.newFile("song.mp3");
        Files.write(song.toPath(), "song".getBytes(StandardCharsets.UTF_8));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        InputBean bean = new InputBean();
        bean.type = "music";
        bean.title = "Music";
        bean.path = "bgm.wav";
        InputMusicComponent component = new InputMusicComponent(activity, new FrameLayout(activity));
        // This test passes a resource root that ends with "/", unlike the others.
        component.setInputHandler(new InputMusicHandler(activity, folder.getRoot().getPath() + "/"));
        List<ModificationCollector> modified = new ArrayList<>();
        component.setOnHandleListener(new Listener(modified));
        component.setMediaPicker(VeServices.getInstance().getMediaPicker());
        component.setResourcePath(folder.getRoot().getPath() + "/");
        component.attachFragment(host(activity));
        component.setInputBean(bean);

        component.getComponentView().findViewById(R.id.choose_image).performClick();
        Intent store = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        // The music store is matched by its class name as a string.
        assertEquals("com.template.list.music.ui.MusicStoreActivity", store.getComponent().getClassName());
        MusicStoreInfoData info = new MusicStoreInfoData();
        info.name = "Song";
        info.musicPath = song.getPath();
        // The chosen song comes back in the "music_info" extra under getComponentId.
        assertTrue(component.onActivityResult(component.getComponentId(), Activity.RESULT_OK, new Intent().putExtra("music_info", info)));
        ShadowLooper.idleMainLooper();

        // The title shows the song's name once it is chosen.
        assertEquals("Song", ((TextView) component.getComponentView().findViewById(R.id.title_tv)).getText().toString());
        ModificationItem item = modified.get(0).getItems().get(0);
        assertTrue(item.getResPath().endsWith("bgm.wav"));
        // The item names the template's bgm.wav, while its file path leads to a file holding the
        // song's bytes.
        assertEquals("song", new String(Files.readAllBytes(new File(item.getFilePath()).toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void theServerMadeTextGoesIntoTheEffectAndAFailedRequestIsReported() throws Exception {
        File json = new File(folder.getRoot(), "text.json");
        Files.write(json.toPath(), "{\"text\":{\"value\":\"old\"}}".getBytes(StandardCharsets.UTF_8));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        InputBean bean = new InputBean();
        bean.serverAiType = "poem";
        bean.serverInputCfg = new InputBean.ServerInputCfg();
        // The first input param is the text one, and its content comes from the preset string set
        // below.
        InputBean.ServerInputCfg.Param in = new InputBean.ServerInputCfg.Param();
        in.type = "text";
        folder.newFile("face.jpg");
        InputBean.ServerInputCfg.Param photo = new InputBean.ServerInputCfg.Param();
        photo.type = "file";
        // The second param is a file, resolved against the resource root, that is expected to be
        // uploaded.
        photo.localPath = "face.jpg";
        bean.serverInputCfg.params = Arrays.asList(in, photo);
        bean.serverOutputCfg = new InputBean.ServerOutputCfg();
        InputBean.ServerOutputCfg.Param out = new InputBean.ServerOutputCfg.Param();
        out.type = "text";
        out.effectPath = "text.json";
        InputBean.Key key = new InputBean.Key();
        key.key = "text.value";
        key.replaceValue = "";
        // The server's output text is written into text.json at "text.value", and the empty
        // placeholder means the whole value is replaced.
        out.keys = Arrays.asList(key);
        bean.serverOutputCfg.params = Arrays.asList(out);
        Server server = new Server();
        // serverApi is global, so the fake is installed for this test and cleared in the finally
        // block to keep it from reaching other tests.
        VeServices.getInstance().serverApi = server;
        InputStringComponent component = new InputStringComponent(activity, new FrameLayout(activity));
        component.setInputHandler(new InputServerAPIHandler<InputStringComponent>(activity, folder.getRoot().getPath()));
        List<ModificationCollector> modified = new ArrayList<>();
        Listener listener = new Listener(modified);
        component.setOnHandleListener(listener);
        component.attachFragment(host(activity));
        component.setInputBean(bean);
        component.setPresetString("Hi");
        try {
            server.code = 3;
            // With code 3 the request fails, and the error message is built from the server's
            // message and code: "Request error. busy(3).".
            component.dispatchInputChangeEvent();
            ShadowLooper.idleMainLooper();
            assertEquals("Request error. busy(3).", listener.errors.get(0).getMessage());

            server.code = 0;
            // uploaded is reset, so the later assert shows the successful run uploaded the file
            // again.
            server.uploaded = null;
            component.dispatchInputChangeEvent();
            ShadowLooper.idleMainLooper();
            // The fake recorded the first param's content, which is the preset string "Hi".
            assertEquals("Hi", server.sent);
            assertEquals(new File(folder.getRoot(), "face.jpg"), server.uploaded);
            // The queried result "A poem on " + "Hi" replaces the value in text.json.
            assertTrue(new String(Files.readAllBytes(json.toPath()), StandardCharsets.UTF_8).contains("\"value\":\"A poem on Hi\""));
            // Only one modification is reported, so the failed first dispatch added none.
            assertEquals(1, modified.size());
        } finally {
            VeServices.getInstance().serverApi = null;
        }
    }

    /**
     * The fake server holds shared state: requestApi records the text that was sent and returns
     * the configured code, upload records the file, and query builds its result from the recorded
     * text. The result is only meaningful if requestApi runs before query.
     */
    private static final class Server implements ServerAPIService {
        int code;
        String sent;
        File uploaded;

        @Override
        public QueryResult query(String token) {
            QueryResult result = new QueryResult();
            result.data = new QueryResponse.Data();
            result.data.result = new QueryResponse.Result();
            QueryResponse.ResultParam made = new QueryResponse.ResultParam();
            made.value = "A poem on " + sent;
            result.data.result.resultParams = Arrays.asList(made);
            return result;
        }

        @Override
        public ApiResult requestApi(String route, InputBean.ServerInputCfg cfg) {
            ApiResult result = new ApiResult();
            result.code = code;
            result.message = "busy";
            // Index 0 is the text param in this test's config.
            sent = cfg.params.get(0).content;
            result.data = new ApiResult.Data();
            result.data.token = "t1";
            return result;
        }

        @Override
        public UploadResult upload(File file) {
            uploaded = file;
            UploadResult result = new UploadResult();
            result.data = new UploadResult.Data();
            // The URL is built from the file name only and is never fetched.
            result.data.url = "https://files.test/" + file.getName();
            return result;
        }
    }

    /** A text input of the template file at path, whose key and placeholder are given, shown in a screen. */
    private InputStringComponent textInput(String path, String keyName, String replaceValue,
            List<ModificationCollector> modified) {
        // Each call builds its own activity, so components made by separate calls never share a
        // fragment manager.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        InputBean bean = new InputBean();
        bean.path = path;
        InputBean.Key key = new InputBean.Key();
        key.key = keyName;
        key.replaceValue = replaceValue;
        bean.keys = Arrays.asList(key);
        InputStringComponent component = new InputStringComponent(activity, new FrameLayout(activity));
        component.setInputHandler(new InputStringHandler(activity, folder.getRoot().getPath()));
        component.setOnHandleListener(new Listener(modified));
        component.attachFragment(host(activity));
        component.setInputBean(bean);
        return component;
    }

    private static InputMultiBean slot(String path) {
        // Only the path differs between slots; every other constructor argument is the same for
        // each slot.
        return new InputMultiBean(path, 0, 0, false, null, false, null, 5000, 3, null);
    }

    private static Fragment host(FragmentActivity activity) {
        Fragment fragment = new Fragment();
        // commitNow adds the fragment, which has no view, synchronously, so it is attached to the
        // activity before it is returned. Activities it starts for a result can then be read from
        // the host activity's shadow.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "host").commitNow();
        return fragment;
    }

    private static InputBean.Dropdown dropdown(String name, String path) {
        InputBean.Dropdown item = new InputBean.Dropdown();
        item.name = name;
        item.path = path;
        return item;
    }

    /**
     * The listener stores every reported collector in the caller's list and every error in its own
     * list, and it never signals cancellation.
     */
    private static final class Listener implements HandlerListener {
        private final List<ModificationCollector> modified;
        final List<VideoEditException> errors = new ArrayList<>();

        Listener(List<ModificationCollector> modified) {
            this.modified = modified;
        }

        @Override
        public boolean isCanceled() {
            return false;
        }

        @Override
        public void onError(BaseInputComponent<?> component, VideoEditException e, RetryListener retry) {
            errors.add(e);
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onProgress(int progress) {
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onModified(BaseInputComponent<?> component, InputComponentHandler<?> handler, ModificationCollector collector) {
            modified.add(collector);
        }
    }
}
