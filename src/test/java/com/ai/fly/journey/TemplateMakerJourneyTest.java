/*
 * Drives the template maker from the app's start screen to a posted video under Robolectric. A
 * local HTTP server answers the app's PHP queries, zip and mp4 downloads and binary POSTs, and a
 * proxy sends the app's hosts to it. A dynamic proxy stands in for file upload. The single test
 * walks the screens by opening each next activity from the intent the previous one recorded,
 * handing activity results back by hand and polling with waitFor, since network and file work
 * finish on other threads. Two fields carry state between the server and the test: base, which the
 * JSON answers embed, and posted, which the handler fills and the assertions read.
 */
package com.ai.fly.journey;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ai.fly.R;
import com.ai.fly.StartActivity;
import com.ai.fly.base.service.CommonService;
import com.ai.fly.base.service.FileUploadService;
import com.ai.fly.base.wup.VF.NotificationAmountRsp;
import com.ai.fly.biz.main.MainActivity;
import com.ai.fly.material.home.MaterialHomeService;
import com.ai.fly.user.UserService;
import com.ai.fly.video.VideoService;
import com.alibaba.sdk.android.oss.common.utils.BinaryUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dralavo.db.KeyValueDb;
import com.dralavo.storage.upload.core.UploadResult;
import com.dralavo.templatemaker.TemplateService;
import com.dralavo.templatemaker.TemplateSession;
import com.dralavo.templatemaker.TemplateSessionManager;
import com.dralavo.templatemaker.bgcategory.TmpBgCategoryActivity;
import com.dralavo.templatemaker.download.ComponentDownloadService;
import com.dralavo.templatemaker.ui.TemplateMakerActivity;
import com.dralavo.templatemaker.ui.editpanel.TmTextInputActivity;
import com.dralavo.venus.VenusResourceService;
import com.duowan.taf.jce.JceOutputStream;
import com.sun.net.httpserver.HttpServer;
import com.template.edit.resourceselector.ResourceSelectorActivity;
import com.template.edit.resourceselector.ResourceSelectorActivityTest;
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
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.net.ProxySelector;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import io.reactivex.Observable;
import tv.athena.core.axis.Axis;
import tv.athena.core.axis.AxisTestServices;

/**
 * The template maker as a user reaches it from the start: home → magic video → a background → make →
 * a photo of one's own → the maker, where a text effect is typed, the video made and posted.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateMakerJourneyTest {
    /**
     * Served for every .mp4 path; the test later expects the made output file to hold exactly
     * these bytes.
     */
    private static final byte[] BACKGROUND = "the background video".getBytes(StandardCharsets.UTF_8);

    private HttpServer server;
    /**
     * Root URL with a trailing slash. It is set after the server starts, and the handler reads it
     * at request time, so the list answers point downloads back at this server.
     */
    private String base;
    /**
     * The selector that proxyTo hands back, made the default again in stop.
     */
    private ProxySelector defaultProxies;
    /**
     * Volatile because the server's handler thread writes it and the test thread reads it.
     */
    private volatile String posted;
    /**
     * Each activity controller built here, so stop can pause, stop and destroy all of them.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** One's own pictures as the media store lists them from Android 10 on, by content address: a GIF, then a PNG. */
    public static class OwnPictures extends ResourceSelectorActivityTest.TestMediaProvider {
        /**
         * Must be set before the provider is queried; query reports its length and openFile opens
         * it.
         */
        File png;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes the caller's projection as its columns. Row values are placed by
            // position, so they assume the projection lists the six columns in the order noted
            // below.
            MatrixCursor rows = new MatrixCursor(projection);
            // Any other URI, such as a video listing, gets an empty cursor.
            if (MediaStore.Images.Media.EXTERNAL_CONTENT_URI.equals(uri)) {
                // _id, _data, date_modified, _size, mime_type, bucket_display_name; newest first
                rows.addRow(new Object[]{1L, "", 2L, 9L, "image/gif", "Camera"});
                rows.addRow(new Object[]{2L, "", 1L, png.length(), "image/png", "Camera"});
            }
            return rows;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Every URI opens the same PNG. The GIF row is never opened because the picker rejects
            // its type first.
            return ParcelFileDescriptor.open(png, ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    /** One server on this machine: the PHP calls by their r= query, the files, the WUP calls. */
    @Before
    public void serve() throws Exception {
        // Cleared so preferences from an earlier test don't carry over.
        SharedPrefUtils.clear();
        // A one-entry zip holding one byte, served for every .zip path as the effect's package.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("effect.ofeffect"));
            out.write(1);
        }
        // Branch order matters. File paths are checked first. logUserMakeEffect comes before the
        // generic POST branch because the post is itself a POST. Every other POST gets the binary
        // reply.
        server = AppServersOnThisMachine.serve(exchange -> {
            String query = String.valueOf(exchange.getRequestURI().getQuery());
            String path = exchange.getRequestURI().getPath();
            // Unknown queries fall through to an error code.
            String json = "{\"code\":-1}";
            byte[] body = null;
            if (path.endsWith(".zip")) {
                body = zip.toByteArray();
            } else if (path.endsWith(".mp4")) {
                body = BACKGROUND;
            } else if (query.contains("logUserMakeEffect")) {
                // The whole form body is URL-decoded so the assertions can search it for JSON
                // fragments and key=value pairs.
                posted = URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "UTF-8");
                json = "{\"code\":0,\"data\":{\"momid\":99}}";
            } else if ("POST".equals(exchange.getRequestMethod())) {
                // Binary reply: an int 0 at tag 0, then an empty NotificationAmountRsp at tag 1.
                JceOutputStream os = new JceOutputStream();
                os.write(0, 0);
                os.write(new NotificationAmountRsp(0, null), 1);
                body = os.toByteArray();
            } else if (query.contains("materialList")) {
                json = "{\"code\":0,\"data\":{\"page\":1,\"totalCount\":1,\"list\":[{\"bi_id\":\"a\",\"bi_name\":\"First\"}]}}";
            } else if (query.contains("getBgVideoCate")) {
                json = "{\"code\":0,\"data\":[{\"type\":\"sky\",\"name\":\"Sky\"}]}";
            } else if (query.contains("getBgVideoList")) {
                // id 7 is what the session's bgId is later expected to be. The URL ends in .mp4,
                // so the download comes back here as BACKGROUND.
                json = "{\"code\":0,\"data\":{\"totalPageCount\":1,\"list\":[{\"id\":7,\"url\":\"" + base + "7.mp4\"}]}}";
            } else if (query.contains("getEffectCate")) {
                json = "{\"code\":0,\"data\":[{\"type\":\"text\",\"name\":\"Text\"}]}";
            } else if (query.contains("getEffectListByCate")) {
                // maxLength 12 resurfaces as the text input's ext_max_length extra.
                json = "{\"code\":0,\"data\":{\"page\":1,\"totalPageCount\":1,\"list\":[{\"id\":4,\"eff_type\":\"text\","
                        + "\"video_source\":\"" + base + "4.zip\",\"input_list\":[{\"type\":\"string\",\"maxLength\":12}]}]}}";
            }
            // A binary body wins; otherwise the chosen JSON is sent as UTF-8.
            return body != null ? body : json.getBytes(StandardCharsets.UTF_8);
        });
        // Built from the bound address, so the port is whatever the server actually got.
        base = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
        // The app's servers (hosts under .example) are reached through a proxy on this machine: this test's server.
        defaultProxies = AppServersOnThisMachine.proxyTo(server.getAddress());
        // Services built earlier may hold an earlier test's server or cached answers, so they are
        // dropped before any screen opens.
        forgetServices();
        // The cloud storage upload stands in here: each file is answered with an address of its own.
        AxisTestServices.put(FileUploadService.class, Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{FileUploadService.class}, (proxy, method, args) -> {
                    File file = new File((String) args[0]);
                    return Observable.just(new UploadResult(file.getPath(), "https://cdn.example/" + file.getName(), true,
                            file.length(), file.length()));
                }));
    }

    @After
    public void stop() throws Exception {
        // Activities are destroyed before the server stops, so their teardown still has the server
        // to reach.
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        server.stop(0);
        ProxySelector.setDefault(defaultProxies);
        forgetServices();
        Axis.Companion.destroyService(FileUploadService.class);
    }

    /** Services that keep this test's server or an earlier test's, and the effect panel's cached answers. */
    private static void forgetServices() {
        // The two keys are blanked rather than removed, so the effect panel finds no cached
        // category or list and asks the server.
        KeyValueDb.getInstance(RuntimeEnvironment.getApplication()).putString("tm_get_effect_cate", "");
        KeyValueDb.getInstance(RuntimeEnvironment.getApplication()).putString("tm_effect_list_text_1", "");
        Axis.Companion.destroyService(CommonService.class);
        Axis.Companion.destroyService(MaterialHomeService.class);
        Axis.Companion.destroyService(TemplateService.class);
        Axis.Companion.destroyService(ComponentDownloadService.class);
        Axis.Companion.destroyService(VenusResourceService.class);
        Axis.Companion.destroyService(UserService.class);
        // The post's upload makes it, over this test's server.
        Axis.Companion.destroyService(VideoService.class);
    }

    /**
     * Up to 250 rounds of idling the main looper and sleeping 20 ms, about five seconds in all.
     * Idling runs main-thread work posted by background threads. The final assertion fails the
     * test on timeout.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume, so its views exist on return.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * peek leaves the intent queued. The wait passes only once the head intent targets type; then
     * getNextStartedActivity consumes it. If a different activity sits at the head, the wait times
     * out.
     */
    private static Intent next(Activity screen, Class<?> type) throws InterruptedException {
        waitFor(() -> {
            Intent next = shadowOf(screen).peekNextStartedActivity();
            return next != null && type.getName().equals(next.getComponent().getClassName());
        });
        return shadowOf(screen).getNextStartedActivity();
    }

    private static RecyclerView laidOut(RecyclerView list) throws InterruptedException {
        // Waits for at least one data item. The cast assumes the adapter is a BaseQuickAdapter.
        waitFor(() -> list.getAdapter() != null && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() >= 1);
        // Without an explicit 1080×1920 measure and layout the list creates no children, so
        // getChildAt(0) would find nothing.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void aTextEffectIsTypedTheVideoMadeAndPostedWithItsTitle() throws Exception {
        // The picker lists one's own pictures only with storage permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // Robolectric forgets its registered providers after each test.
        OwnPictures pictures = Robolectric.buildContentProvider(OwnPictures.class).create("media").get();
        // The file is made after the provider is created, so it must exist before the picker
        // queries.
        pictures.png = folder.newFile("me.png");
        try (FileOutputStream out = new FileOutputStream(pictures.png)) {
            // A real 40×30 PNG, so its bytes can be compared after the picker copies it.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Sets the preference under pre_key_has_check_privacy to true before StartActivity is
        // built.
        SharedPrefUtils.put(RuntimeEnvironment.getApplication().getString(R.string.pre_key_has_check_privacy), true);
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        opened.add(start);
        // Advances the main looper's clock three seconds so the start screen's delayed work runs
        // and MainActivity is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        MainActivity main = open(MainActivity.class, next(start.get(), MainActivity.class));
        // The home fragment's list is laid out first; only then does its magic video view exist to
        // be clicked.
        laidOut(main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_HOME).requireView()
                .<RecyclerView>findViewById(R.id.content_rv)).findViewById(R.id.magic_video_iv).performClick();

        TmpBgCategoryActivity backgrounds = open(TmpBgCategoryActivity.class, next(main, TmpBgCategoryActivity.class));
        // The list view may appear after setup, so this waits for it before laying it out.
        waitFor(() -> backgrounds.findViewById(com.dralavo.templatemaker.R.id.contentRecyclerView) != null);
        laidOut(backgrounds.findViewById(com.dralavo.templatemaker.R.id.contentRecyclerView)).getChildAt(0)
                .findViewById(com.dralavo.templatemaker.R.id.makeTv).performClick();
        // the picker lists one's own pictures after its camera tile: the GIF isn't of a listed type, the PNG is taken
        Intent toPicker = next(backgrounds, ResourceSelectorActivity.class);
        ResourceSelectorActivity picker = open(ResourceSelectorActivity.class, toPicker);
        RecyclerView own = picker.findViewById(R.id.res_recycler_iew);
        // Three items: the camera tile, then the GIF, then the PNG, newest first.
        waitFor(() -> own.getAdapter().getItemCount() == 3);
        // Laid out by hand so the holders at positions 1 and 2 are created.
        own.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        own.layout(0, 0, 1080, 1920);
        // Position 1 is the GIF; it is refused with a toast and the picker stays open.
        own.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("Only these types are supported: [jpg, jpeg, png, mp4]", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
        own.findViewHolderForAdapterPosition(2).itemView.performClick();
        waitFor(picker::isFinishing);
        // Robolectric doesn't route results between activities, so the picker's result is handed
        // to the background screen directly.
        shadowOf(backgrounds).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        Intent toMaker = next(backgrounds, TemplateMakerActivity.class);
        TemplateMakerActivity maker = open(TemplateMakerActivity.class, toMaker);
        // The session is looked up by the intent's extra_session_id, defaulting to 0.
        TemplateSession session = Axis.Companion.getService(TemplateSessionManager.class)
                .getSession(toMaker.getIntExtra("extra_session_id", 0));
        assertEquals(7, session.getConfig().bgId);
        // The picked PNG is copied to the first effect's inputPath; the bytes must match exactly.
        assertArrayEquals(Files.readAllBytes(pictures.png.toPath()),
                Files.readAllBytes(new File(session.getConfig().effectConfigs.get(0).inputPath).toPath()));
        waitFor(() -> maker.findViewById(com.dralavo.templatemaker.R.id.effectRecyclerView) != null);
        // The first item in the effect panel is effect 4, the text effect.
        laidOut(maker.findViewById(com.dralavo.templatemaker.R.id.effectRecyclerView)).getChildAt(0).performClick();

        // the added effect asks for its text, up to its input's length
        Intent toText = next(maker, TmTextInputActivity.class);
        assertEquals(12, toText.getIntExtra("ext_max_length", 0));
        TmTextInputActivity text = open(TmTextInputActivity.class, toText);
        text.<EditText>findViewById(com.dralavo.templatemaker.R.id.valueEt).setText("Happy day");
        text.findViewById(com.dralavo.templatemaker.R.id.okBtn).performClick();
        // Hands the typed text back to the maker, as with the picker.
        shadowOf(maker).receiveResult(toText, shadowOf(text).getResultCode(), shadowOf(text).getResultIntent());
        // A text effect stores its typed value in inputPath rather than a file path.
        assertEquals("Happy day", session.getCurrentEffect().config.inputPath);

        // make writes the output from the background, then post sends it with the title
        maker.<EditText>findViewById(com.dralavo.templatemaker.R.id.titleEt).setText("My sky");
        maker.findViewById(com.dralavo.templatemaker.R.id.makeBtn).performClick();
        View post = maker.findViewById(com.dralavo.templatemaker.R.id.postBtn);
        // Post becomes enabled only once making has finished.
        waitFor(post::isEnabled);
        File output = session.getOutputFile();
        assertArrayEquals(BACKGROUND, Files.readAllBytes(output.toPath()));
        // Registers a 4×4 frame at time 0 for the output path, so reading a frame from the output
        // yields a bitmap.
        ShadowMediaMetadataRetriever.addFrame(output.getAbsolutePath(), 0, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        post.performClick();
        TextView result = maker.findViewById(com.dralavo.templatemaker.R.id.postResultTv);
        waitFor(() -> "Posted".contentEquals(result.getText()));
        // posted is given as the failure message so a mismatch shows the whole body.
        assertTrue(posted, posted.contains("\"title\":\"My sky\""));
        assertTrue(posted, posted.contains("\"text\":\"Happy day\""));
        assertTrue(posted, posted.contains("bg_vid=7"));
        assertTrue(posted, posted.contains("url=https://cdn.example/output.mp4"));
        // The md5 is the base64 MD5 of the made output file, computed the same way here.
        assertTrue(posted, posted.contains("md5=" + BinaryUtil.calculateBase64Md5(output.getPath())));
        assertEquals(View.VISIBLE, maker.findViewById(com.dralavo.templatemaker.R.id.shareRv).getVisibility());
    }
}
