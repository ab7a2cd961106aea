/*
 * Drives a template's edit page through each kind of input under Robolectric. Each test builds a
 * `MaterialItem` holding one input (image, video, music, string, effect or lyric, or none), opens
 * the edit screen through `MaterialEditService`, and waits for the package fetch and the editor
 * fragment in `editPage`. It then opens each screen the input launches, or answers its result
 * directly, and checks files in the "localVideoEdit" cache folder or the intents that were
 * started. `serve` builds the template zip and a local server reached through a proxy selector.
 * `stop` tears down opened activities, restores the previous selector, and drops services and
 * static caches that would leak into the next test.
 */
package com.ai.fly.journey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ai.fly.R;
import com.ai.fly.base.service.CommonService;
import com.ai.fly.biz.material.edit.MaterialEditActivity;
import com.ai.fly.biz.material.edit.MaterialEditResultActivity;
import com.ai.fly.biz.material.edit.MaterialLocalVideoEditFragment2;
import com.ai.fly.biz.material.edit.MaterialLocalVideoResultFragment;
import com.ai.fly.material.edit.MaterialEditService;
import com.ai.fly.pay.PayService;
import com.ai.material.videoeditor3.ui.component.InputVideoExComponent;
import com.ai.fly.pay.inapp.InAppSubsActivity;
import com.ai.fly.pay.inapp.subscribe.material.MaterialSubPayActivity;
import com.video.proxy.service.BillingProxyServiceImpl;
import com.template.list.music.event.IMusicStoreClient_onMusicClipResponse_EventArgs;
import com.template.list.music.repo.MusicStoreInfoData;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.dralavo.commonutil.util.AppCacheFileUtil;
import com.dralavo.venus.VenusResourceService;
import com.template.edit.resourceselector.ResourceSelectorActivity;
import com.template.edit.resourceselector.loader.LocalResource;
import com.template.edit.videoeditor.cropper.VEImageCropperActivity;
import com.template.edit.videoeditor.service.share.ShareServiceImplTest;
import com.template.list.music.ui.MusicStoreActivity;
import com.template.util.videocropper.CropConfig;
import com.template.util.videocropper.VideoCropActivity;
import com.bi.basesdk.pojo.MaterialItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sun.net.httpserver.HttpServer;
import com.template.util.toast.ToastUtil;
import com.yy.bi.videoeditor.pojo.InputBean;
import com.yy.bi.videoeditor.pojo.VideoInputBean;
import com.yy.bi.videoeditor.pojo.VideoOutputBean;
import com.yy.bi.videoeditor.ui.InputLyricActivity;
import com.yy.bi.videoeditor.ui.InputStringActivity;
import com.yy.bi.videoeditor.ui.VideoEditFragment;
import com.yy.mobile.util.pref.SharedPrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.ProxySelector;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import mt.service.billing.IBillingProxyService;
import tv.athena.core.axis.Axis;
import tv.athena.core.sly.Sly;

/**
 * The user's way from a template's edit page, as the edit screen wires it. The video engine's native library is
 * not here: Robolectric instruments its package (robolectric.properties), so the engine 1 editor plays and
 * exports nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateEditJourneyTest {
    /**
     * Holds the pictures, clips and song the tests pick; it is removed after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    /**
     * The selector in place before the test, as returned by `proxyTo`; `stop` puts it back.
     */
    private ProxySelector defaultProxies;
    /**
     * The server's root URL, ending in "/". The handler reads it when a request arrives, so
     * setting it after the server starts is early enough.
     */
    private String base;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** The template package and the PHP server are served on this machine. */
    @Before
    public void serve() throws Exception {
        SharedPrefUtils.clear();
        ShareServiceImplTest.forgetTheLastTap();
        // Grants the media read permissions before any screen checks them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        byte[] zip = template();
        // A path ending in ".zip" gets the template bytes. This includes the template itself (base
        // + "t.zip") and both model zips the config names, so the models are the same archive. Any
        // other query except venus/modelConfig gets code -1.
        server = AppServersOnThisMachine.serve(exchange -> {
            String query = String.valueOf(exchange.getRequestURI().getQuery());
            return exchange.getRequestURI().getPath().endsWith(".zip") ? zip
                    : (query.contains("venus/modelConfig") ? "{\"code\":0,\"config\":{\"venus\":\"" + base + "venus.zip\",\"vn2Face\":\""
                    + base + "vn2Face.zip\"}}" : "{\"code\":-1}").getBytes(StandardCharsets.UTF_8);
        });
        base = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
        // The app's servers (hosts under .example) are reached through a proxy on this machine: this test's server.
        defaultProxies = AppServersOnThisMachine.proxyTo(server.getAddress());
        Axis.Companion.destroyService(CommonService.class);
        Axis.Companion.destroyService(MaterialEditService.class);
        // An earlier test's venus service keeps its models' addresses and its app's folders.
        Axis.Companion.destroyService(VenusResourceService.class);
    }

    @After
    public void stop() throws Exception {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        // The server stops after the activities, so nothing still running in them reaches a closed
        // port.
        server.stop(0);
        ProxySelector.setDefault(defaultProxies);
        Axis.Companion.destroyService(CommonService.class);
        Axis.Companion.destroyService(MaterialEditService.class);
        Axis.Companion.destroyService(PayService.class);
        Axis.Companion.destroyService(IBillingProxyService.class);
        // The venus models' addresses named this test's server.
        Axis.Companion.destroyService(VenusResourceService.class);
        ToastUtil.sLastShowTime = 0;
        // The retriever's clips and its name for opened files.
        ShadowMediaMetadataRetriever.reset();
        // The file provider keeps its roots, this test's folders, in a static that outlives the test.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * Builds the template package. Each entry's content is chosen so a test can tell files apart:
     * clip.mp4 holds "0", which the make test reads back. glow.ofeffect holds "glow", unlike fx's
     * "0". name.json holds "Hi NAME" for the text key to replace.
     */
    private static byte[] template() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            String[][] files = {{"clip.mp4", "0"}, {"video/in.mp4", "0"}, {"timeline0.sky", "{\"tracks\":[]}"}, {"effect/fx.ofeffect", "0"}, {"effect/glow.ofeffect", "glow"}, {"text/name.json", "{\"text\":\"Hi NAME\"}"},
                    {"lrc.json", "[{\"start\":0,\"finish\":1000,\"text\":\"la la\"}]"}};
            for (String[] file : files) {
                zip.putNextEntry(new ZipEntry(file[0]));
                zip.write(file[1].getBytes(StandardCharsets.UTF_8));
                // Each entry is closed before the next is started; closing the `ZipOutputStream`
                // writes the central directory.
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /**
     * The template comes from base + "t.zip", which the server answers with the zip above. Its
     * video input and effect paths name entries of that zip, and with no arguments `inputList` is
     * empty.
     */
    private MaterialItem item(InputBean... inputs) {
        MaterialItem item = new MaterialItem();
        item.id = 7;
        item.biId = "e7";
        item.biName = "Mine";
        item.biCateType = "local_sdk_video";
        item.videoSource = base + "t.zip";
        item.videoInput = new VideoInputBean();
        item.videoInput.videoPath = "clip.mp4";
        item.videoInput.videoEffect = "effect/fx.ofeffect";
        item.videoOutput = new VideoOutputBean();
        item.inputList = new ArrayList<>();
        Collections.addAll(item.inputList, inputs);
        return item;
    }

    /** Waits as a user does: the screen's clock goes on with the wait. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * `setup()` takes the activity through create, start and resume; the controller is recorded so
     * `stop` can destroy it.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * Moves the system clock forward 2 s before every click, so consecutive taps are always 2 s
     * apart on the screen's clock.
     */
    private static void tap(android.view.View view) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        view.performClick();
    }

    /** Opens the template's edit page as MaterialEditService does, fetches its package and waits for the editor. */
    private <T extends Fragment> T editPage(MaterialEditActivity[] screenOut, MaterialItem item) throws Exception {
        // A bare activity is the caller; the service starts the edit screen for a result on it,
        // and that request is opened here.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Axis.Companion.getService(MaterialEditService.class).start(home, item);
        MaterialEditActivity screen = open(MaterialEditActivity.class, shadowOf(home).getNextStartedActivityForResult().intent);
        // The array is a second return value, giving the caller the screen while the method
        // returns the editor fragment.
        screenOut[0] = screen;
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Tapping submit on a fresh page starts the package fetch; the editor fragment appears
        // under "tag_video_fragment" once the fetch is done.
        tap(page.requireView().findViewById(R.id.submit_btn).findViewById(R.id.submit_tv));
        waitFor(() -> {
            Fragment editor = page.getChildFragmentManager().findFragmentByTag("tag_video_fragment");
            // The fragment must be resumed, not just added, before its views are used.
            return editor != null && editor.isResumed();
        });
        // An unchecked cast: T is whatever the caller assigns to, so a wrong type fails only at
        // the caller.
        return (T) page.getChildFragmentManager().findFragmentByTag("tag_video_fragment");
    }

    /** A picture of one's own: the input opens the resource picker, the pick goes to the cropper, the crop fills the input. */
    @Test
    public void ownPictureGoesThroughPickerAndCropIntoTheInput() throws Exception {
        InputBean image = new InputBean();
        image.type = "image";
        image.title = "Your photo";
        image.path = "img/face.png";
        image.width = 20;
        image.height = 20;
        MaterialEditActivity[] screen = new MaterialEditActivity[1];
        VideoEditFragment editor = editPage(screen, item(image));

        // Tapping the input's title opens the resource picker for a result on the edit screen.
        tap(editor.requireView().findViewById(R.id.title_tv));
        ShadowActivity.IntentForResult picker = shadowOf(screen[0]).getNextStartedActivityForResult();
        assertEquals(ResourceSelectorActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The picker screen is opened only to check that it accepts the intent; the pick itself is
        // answered directly below.
        assertFalse(open(ResourceSelectorActivity.class, picker.intent).isFinishing());
        File photo = folder.newFile("photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40x30 picture, larger than the input's 20x20 size, so it has to be cropped.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<LocalResource> picked = new ArrayList<>(Collections.singletonList(
                new LocalResource(1, photo.getPath(), 1, 0, 0, "image/png")));
        shadowOf(screen[0]).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(ResourceSelectorActivity.EXTRA_RESULT, picked));

        ShadowActivity.IntentForResult crop = shadowOf(screen[0]).getNextStartedActivityForResult();
        VEImageCropperActivity cropper = open(VEImageCropperActivity.class, crop.intent);
        CropImageView cropView = cropper.findViewById(R.id.cropImageView);
        // The crop view loads the picture asynchronously; done is tapped only once a cropped image
        // exists.
        waitFor(() -> cropView.getCroppedImage() != null);
        tap(cropper.findViewById(R.id.ve_image_crop_done));
        waitFor(cropper::isFinishing);
        // The cropper's own result code and intent are handed back to the edit screen, as Android
        // would deliver them.
        shadowOf(screen[0]).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        // The crop is written under the cache folder at the input's path, so the template file
        // img/face.png is replaced.
        File input = new File(AppCacheFileUtil.getCacheDir("localVideoEdit"), "img/face.png");
        waitFor(input::isFile);
        // Width 20 matches the input's width, not the 40-pixel source.
        assertEquals(20, BitmapFactory.decodeFile(input.getPath()).getWidth());
    }

    /**
     * Videos of one's own, two in turn: the video input opens the resource picker, the picked video goes to the video
     * cropper, whose crop (over the ffmpeg stand-in, which writes the clip unchanged) fills the input and is cut into the
     * template; make then exports the last one.
     */
    @Test
    public void ownVideosGoThroughPickerAndVideoCropperIntoTheInputAndTheMake() throws Exception {
        InputBean video = new InputBean();
        video.type = "video";
        video.title = "Your video";
        video.path = "video/in.mp4";
        video.maxLength = 10000;
        video.width = 20;
        video.height = 20;
        MaterialEditActivity[] screen = new MaterialEditActivity[1];
        VideoEditFragment editor = editPage(screen, item(video));
        // Registers block counts for external storage and the data folder, so space queries read
        // non-zero numbers during the crop and export.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        // The clips read as 40x40 videos of 3 s: the retriever names every opened file "own clip".
        DataSource.setFileDescriptorTransform((fd, offset) -> "own clip");
        // Keys and values pair by index: width 40, height 40, rotation 0, duration 3000 ms,
        // bitrate 1000000.
        int[] keys = {MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT,
                MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, MediaMetadataRetriever.METADATA_KEY_DURATION,
                MediaMetadataRetriever.METADATA_KEY_BITRATE};
        String[] values = {"40", "40", "0", "3000", "1000000"};
        for (int i = 0; i < keys.length; i++) {
            ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource("own clip"), keys[i], values[i]);
        }
        // The item has one input, so the first component is the video input.
        InputVideoExComponent input = (InputVideoExComponent) editor.inputFragment.getMInputComponentList().get(0);

        // On the second round the input already holds a video, so tapping the title shows a popup
        // whose replace entry leads to the picker.
        for (String own : new String[]{"one", "two"}) {
            tap(editor.requireView().findViewById(R.id.title_tv));
            if (input.getVideoData() != null) {
                tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_window_replace));
            }
            ShadowActivity.IntentForResult picker = shadowOf(screen[0]).getNextStartedActivityForResult();
            assertEquals(ResourceSelectorActivity.class.getName(), picker.intent.getComponent().getClassName());
            File clip = folder.newFile(own + ".mp4");
            // Each clip's content is its own name, so the later reads can tell which clip reached
            // the input and the template.
            Files.write(clip.toPath(), own.getBytes(StandardCharsets.UTF_8));
            ArrayList<LocalResource> picked = new ArrayList<>(Collections.singletonList(
                    new LocalResource(1, clip.getPath(), 2, 0, 3000, "video/mp4")));
            shadowOf(screen[0]).receiveResult(picker.intent, Activity.RESULT_OK,
                    new Intent().putExtra(ResourceSelectorActivity.EXTRA_RESULT, picked));

            ShadowActivity.IntentForResult crop = shadowOf(screen[0]).getNextStartedActivityForResult();
            // The cropper is configured with the picked clip's path.
            assertEquals(clip.getPath(), ((CropConfig) crop.intent.getSerializableExtra(VideoCropActivity.KEY_CONFIG)).getInputVideoPath());
            VideoCropActivity cropper = open(VideoCropActivity.class, crop.intent);
            // OK works once the page has the clip's size and has laid out its preview, as the user sees it
            waitFor(() -> cropper.mAdapter != null && cropper.mTextureViewContainer.getWidth() > 0);
            tap(cropper.mTrimBtn);
            waitFor(cropper::isFinishing);
            shadowOf(screen[0]).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
            // The input now points at a file with this clip's text, and the template's
            // video/in.mp4 in the cache folder comes to hold it too.
            assertEquals(own, readText(new File(input.getVideoData().getFilepath())));
            waitFor(() -> own.equals(readText(new File(AppCacheFileUtil.getCacheDir("localVideoEdit"), "video/in.mp4"))));
        }

        tap(screen[0].findViewById(R.id.submit_btn).findViewById(R.id.submit_tv));
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // The lambda stores the first non-null request as a side effect; once set, later rounds
        // keep it instead of taking another one off the queue.
        waitFor(() -> started[0] != null || (started[0] = shadowOf(screen[0]).getNextStartedActivityForResult()) != null);
        assertEquals(MaterialEditResultActivity.class.getName(), started[0].intent.getComponent().getClassName());
        // The made video holds "two": the export carries the last clip cut into the template.
        assertEquals("two", readText(new File(started[0].intent.getStringExtra(MaterialEditResultActivity.EXT_VIDEO_PATH))));
    }

    /** Music of one's own: the music input opens the music store, and the track picked there fills the input. */
    @Test
    public void musicInputPicksATrackInTheMusicStore() throws Exception {
        InputBean music = new InputBean();
        music.type = "music";
        music.title = "Your music";
        music.path = "music/bg.mp3";
        music.maxLength = 15;
        MaterialEditActivity[] screen = new MaterialEditActivity[1];
        VideoEditFragment editor = editPage(screen, item(music));

        tap(editor.requireView().findViewById(R.id.title_tv));
        // The music input starts the music store for a result.
        ShadowActivity.IntentForResult opened = shadowOf(screen[0]).getNextStartedActivityForResult();
        // Registers 1024 blocks for the data folder before the store is opened.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1024, 1024, 1024);
        MusicStoreActivity store = open(MusicStoreActivity.class, opened.intent);
        MusicStoreInfoData track = new MusicStoreInfoData();
        track.id = 9;
        track.name = "Song";
        track.musicPath = folder.newFile("song.mp3").getPath();
        // The clip response is posted on the Sly bus as if a clip had been made; idling the looper
        // delivers it before the action button is tapped.
        Sly.Companion.postMessage(new IMusicStoreClient_onMusicClipResponse_EventArgs(track));
        shadowOf(Looper.getMainLooper()).idle();
        tap(store.clipComponent.actionButton);
        shadowOf(Looper.getMainLooper()).idle();
        // The store must finish after the action button so its result can be handed back.
        assertTrue(store.isFinishing());
        shadowOf(screen[0]).receiveResult(opened.intent, shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        // The editor's music input takes the path of the track picked in the store.
        assertEquals(track.musicPath, editor.getInputMusic().path);
    }

    /** The editor's text tool: the text input opens its text screen, and the typed text goes into the template's effect file. */
    @Test
    public void textInputWritesTheTypedTextIntoTheTemplate() throws Exception {
        InputBean text = new InputBean();
        text.type = "string";
        text.title = "Name";
        text.tips = "Type a name";
        text.path = "text/name.json";
        InputBean.Key key = new InputBean.Key();
        key.key = "text";
        key.replaceValue = "NAME";
        text.keys = new ArrayList<>(Collections.singletonList(key));
        MaterialEditActivity[] screen = new MaterialEditActivity[1];
        VideoEditFragment editor = editPage(screen, item(text));

        // A string input opens its text screen when its component view is tapped.
        tap(editor.inputFragment.getMInputComponentList().get(0).getComponentView());
        ShadowActivity.IntentForResult opened = shadowOf(screen[0]).getNextStartedActivityForResult();
        InputStringActivity input = open(InputStringActivity.class, opened.intent);
        ((EditText) input.findViewById(R.id.etValue)).setText("Ann");
        tap(input.findViewById(R.id.btnOk));
        assertTrue(input.isFinishing());
        shadowOf(screen[0]).receiveResult(opened.intent, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());

        File effect = new File(AppCacheFileUtil.getCacheDir("localVideoEdit"), "text/name.json");
        // The write happens after the result is delivered, so the file is polled until it contains
        // the new text.
        waitFor(() -> readText(effect).contains("Hi Ann"));
    }

    /** The editor's effect tool: the effect input's list offers the template's effects, and the chosen one replaces the input's effect. */
    @Test
    public void effectInputPutsTheChosenEffectInPlace() throws Exception {
        InputBean effect = new InputBean();
        effect.type = "effect";
        effect.title = "Effect";
        effect.path = "effect/fx.ofeffect";
        effect.dropdown = new ArrayList<>();
        for (String name : new String[]{"fx", "glow"}) {
            InputBean.Dropdown choice = new InputBean.Dropdown();
            choice.name = name;
            choice.path = "effect/" + name + ".ofeffect";
            effect.dropdown.add(choice);
        }
        MaterialEditActivity[] screen = new MaterialEditActivity[1];
        VideoEditFragment editor = editPage(screen, item(effect));

        // Tapping the value shows a list dialog whose items follow the dropdown order: position 0
        // is fx, position 1 is glow.
        tap(editor.requireView().findViewById(R.id.value_tv));
        android.app.AlertDialog list = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // No view is needed for the click: position and id 1 choose glow.
        list.getListView().performItemClick(null, 1, 1);

        File file = new File(AppCacheFileUtil.getCacheDir("localVideoEdit"), "effect/fx.ofeffect");
        // The input's own path, fx.ofeffect, is overwritten with glow's content, "glow".
        waitFor(() -> "glow".equals(readText(file)));
    }

    /** The editor's lyric tool: the lyric input opens the template's lines, and the edited lines go back into its lyric file. */
    @Test
    public void lyricInputWritesTheEditedLinesIntoTheTemplate() throws Exception {
        InputBean lyric = new InputBean();
        lyric.type = "lyric";
        lyric.title = "Lyrics";
        lyric.path = "lrc.json";
        MaterialEditActivity[] screen = new MaterialEditActivity[1];
        VideoEditFragment editor = editPage(screen, item(lyric));

        tap(editor.requireView().findViewById(R.id.title_tv));
        ShadowActivity.IntentForResult opened = shadowOf(screen[0]).getNextStartedActivityForResult();
        InputLyricActivity lines = open(InputLyricActivity.class, opened.intent);
        // The content view's first child holds a column of rows. The first row is the first lyric
        // line's EditText, and the column's last child is the button that is tapped.
        ViewGroup column = (ViewGroup) ((ViewGroup) lines.findViewById(android.R.id.content)).getChildAt(0);
        column = (ViewGroup) column.getChildAt(0);
        ((EditText) column.getChildAt(0)).setText("sing along");
        tap(column.getChildAt(column.getChildCount() - 1));
        shadowOf(screen[0]).receiveResult(opened.intent, shadowOf(lines).getResultCode(), shadowOf(lines).getResultIntent());

        File file = new File(AppCacheFileUtil.getCacheDir("localVideoEdit"), "lrc.json");
        // The edited line replaces "la la" in lrc.json, so the file is polled until it contains
        // "sing along".
        waitFor(() -> readText(file).contains("sing along"));
    }

    /**
     * A missing or unreadable file reads as "", so polls on files that do not exist yet keep going
     * instead of throwing.
     */
    private static String readText(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return "";
        }
    }

    /**
     * The make button reports the make to the PHP server and exports over the engine stand-in, which writes the
     * template's video as the made one: the result screen opens with the made file. Its share row hands the file
     * to an installed target's app, only says so for a missing one, and lists the last target first next time.
     */
    @Test
    public void makeOpensTheResultScreenWithTheMadeVideo() throws Exception {
        MaterialEditActivity[] screen = new MaterialEditActivity[1];
        editPage(screen, item());
        // Block counts for both storage folders, registered before make is tapped so the export
        // sees free space.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);

        tap(screen[0].findViewById(R.id.submit_btn).findViewById(R.id.submit_tv));
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        waitFor(() -> started[0] != null || (started[0] = shadowOf(screen[0]).getNextStartedActivityForResult()) != null);
        assertEquals(MaterialEditResultActivity.class.getName(), started[0].intent.getComponent().getClassName());
        File made = new File(started[0].intent.getStringExtra(MaterialEditResultActivity.EXT_VIDEO_PATH));
        // The made video holds "0", the bytes of the template's clip.mp4.
        assertEquals("0", readText(made));
        MaterialEditResultActivity result = open(MaterialEditResultActivity.class, started[0].intent);
        assertTrue(result.getSupportFragmentManager().findFragmentById(R.id.material_edit_result_container)
                instanceof MaterialLocalVideoResultFragment);

        // Only one share target's package is installed; the other target named below stays
        // missing.
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(result.getPackageManager()).installPackage(whatsApp);
        // Clears earlier started intents, so the null check below sees only what the share taps
        // start.
        shadowOf(result).clearNextStartedActivities();
        // A missing target only shows a toast and starts nothing.
        shareTarget(result, "Instagram").performClick();
        assertEquals("Instagram is not installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(result).getNextStartedActivity());
        shareTarget(result, "WhatsApp").performClick();
        // An installed target gets an ACTION_SEND aimed at its package, with the made file as a
        // content stream.
        Intent shared = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("com.whatsapp", shared.getPackage());
        // Reading the stream through the content resolver must yield the made file's "0".
        try (InputStream video = result.getContentResolver().openInputStream(shared.getParcelableExtra(Intent.EXTRA_STREAM))) {
            assertEquals("0", new String(video.readAllBytes(), StandardCharsets.UTF_8));
        }
        // A second result screen built from the same intent lists the last-used target first.
        MaterialEditResultActivity again = open(MaterialEditResultActivity.class, started[0].intent);
        assertEquals("WhatsApp", ((BaseQuickAdapter<?, ?>) ((RecyclerView) again.findViewById(R.id.share_recycler))
                .getAdapter()).getData().get(0));
    }

    private static View shareTarget(MaterialEditResultActivity result, String name) {
        RecyclerView row = result.findViewById(R.id.share_recycler);
        // `measure(0, 0)` means UNSPECIFIED for both sides; the layout then gives the row 800x200
        // so its children exist. Child indexes match data indexes only while every item is laid
        // out.
        row.measure(0, 0);
        row.layout(0, 0, 800, 200);
        return row.getChildAt(((BaseQuickAdapter<?, ?>) row.getAdapter()).getData().indexOf(name));
    }

    /** On an engine 1 template the make button exports over the engine 1 stand-in, which fails too: the page offers a retry. */
    @Test
    public void makeOnAnEngineOneTemplateFailsWithARetry() throws Exception {
        MaterialItem item = item();
        // Setting engine 1 makes the edit screen use its other page type, checked below.
        item.sdkEngine = 1;
        MaterialEditActivity[] screen = new MaterialEditActivity[1];
        com.ai.material.videoeditor3.ui.VideoEditFragment editor = editPage(screen, item);
        assertTrue(screen[0].getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MaterialLocalVideoEditFragment2);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);

        tap(screen[0].findViewById(R.id.submit_btn).findViewById(R.id.submit_tv));
        // The export fails on engine 1, so the page shows a dialog tagged "RetryDialog" and starts
        // no result screen.
        waitFor(() -> screen[0].getSupportFragmentManager().findFragmentByTag("RetryDialog") != null);
        assertNull(shadowOf(screen[0]).getNextStartedActivityForResult());
    }

    /** A template locked to subscribers: the make button opens the template's purchase page, where the buy ends unpaid. */
    @Test
    public void aSubscriberTemplateOpensItsPurchaseWhichStaysUnpaid() throws Exception {
        MaterialItem locked = item();
        locked.biRequired = 0x40;
        MaterialEditActivity[] screen = new MaterialEditActivity[1];
        editPage(screen, locked);

        // The make button asks for the purchase once the page's resources (the venus models among them) are in.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // Tapping again on each round is needed: the purchase request appears only once the page's
        // resources are in, and earlier taps start nothing.
        waitFor(() -> {
            if (started[0] == null) {
                tap(screen[0].findViewById(R.id.submit_btn).findViewById(R.id.submit_tv));
                started[0] = shadowOf(screen[0]).getNextStartedActivityForResult();
            }
            return started[0] != null;
        });
        ShadowActivity.IntentForResult pay = started[0];
        assertEquals(MaterialSubPayActivity.class.getName(), pay.intent.getComponent().getClassName());
        // The purchase request uses request code 7.
        assertEquals(7, pay.requestCode);
        MaterialSubPayActivity page = open(MaterialSubPayActivity.class, pay.intent);
        waitFor(() -> page.findViewById(R.id.goodsLl) != null);
        tap(page.findViewById(R.id.buyBtn));
        shadowOf(Looper.getMainLooper()).idle();
        // The purchase page's buy leaves the user a non-member, and the edit page shows no retry
        // dialog.
        assertFalse(Axis.Companion.getService(PayService.class).isMember());
        assertNull(screen[0].getSupportFragmentManager().findFragmentByTag("RetryDialog"));

        // Once a purchase is recorded (the test's own call) and the page reports it paid, the make button goes on to the export and its result.
        ((BillingProxyServiceImpl) Axis.Companion.getService(IBillingProxyService.class)).setPurchased(true);
        // With the purchase recorded, RESULT_OK from the purchase page lets the next make tap go
        // on to the export.
        shadowOf(screen[0]).receiveResult(pay.intent, Activity.RESULT_OK, new Intent());
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        tap(screen[0].findViewById(R.id.submit_btn).findViewById(R.id.submit_tv));
        // Cleared after the tap so the poll below waits for the new request, not the earlier
        // purchase one.
        started[0] = null;
        waitFor(() -> started[0] != null || (started[0] = shadowOf(screen[0]).getNextStartedActivityForResult()) != null);
        assertEquals(MaterialEditResultActivity.class.getName(), started[0].intent.getComponent().getClassName());
    }

    /** Taking the watermark off offers the subscription; on the unpaid billing stand-in the buy ends unpaid. */
    @Test
    public void watermarkRemovalOffersTheSubscriptionWhichStaysUnpaid() throws Exception {
        // Opens the edit screen directly without `editPage`: no package fetch or editor is needed
        // to reach the watermark control.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Axis.Companion.getService(MaterialEditService.class).start(home, item());
        MaterialEditActivity screen = open(MaterialEditActivity.class, shadowOf(home).getNextStartedActivityForResult().intent);
        shadowOf(Looper.getMainLooper()).idle();

        // Tapping the watermark control shows a dialog whose positive button starts the
        // subscription page with request code 926.
        tap(screen.findViewById(R.id.proRl));
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult subs = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(InAppSubsActivity.class.getName(), subs.intent.getComponent().getClassName());
        assertEquals(926, subs.requestCode);
        InAppSubsActivity page = open(InAppSubsActivity.class, subs.intent);
        // The buy button is tapped only after the goods list is laid out.
        waitFor(() -> page.findViewById(R.id.goodsLl) != null);
        tap(page.findViewById(R.id.buyBtn));
        shadowOf(Looper.getMainLooper()).idle();
        // After the buy the user is still not a member.
        assertFalse(Axis.Companion.getService(PayService.class).isMember());
    }
}
