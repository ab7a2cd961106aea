/*
 * Drives the magic-picture editor end to end under Robolectric: the start screen hands over to the
 * home list, whose magic-picture entry opens the editor, where two pictures are picked and cut
 * out, a background, a sticker and a text are added, and done opens the result screen. Before each
 * test, `serve` starts a loopback HTTP server and points the JVM's HTTP proxy properties at it, so
 * every app host is answered from here. It also drops cached services so they are built again
 * under that proxy. Each controller the test builds goes into `opened`, and `stop` tears them down
 * before stopping the server. Progress is awaited by polling with `waitFor`, which runs the main
 * looper between real sleeps so that network threads can finish.
 */
package com.ai.fly.journey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ai.fly.R;
import com.ai.fly.StartActivity;
import com.ai.fly.base.service.CommonService;
import com.ai.fly.base.wup.VF.NotificationAmountRsp;
import com.ai.fly.biz.main.MainActivity;
import com.ai.fly.material.home.MaterialHomeService;
import com.ai.fly.biz.material.edit.MaterialEditResultActivity;
import com.ai.fly.biz.material.edit.MaterialImageResultFragment;
import com.ai.fly.material.edit.MaterialEditService;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dralavo.davinci.DavinciResult;
import com.dralavo.davinci.editor.DavinciEditorActivity;
import com.dralavo.davinci.editor.DeTextInputActivity;
import com.dralavo.davinci.widget.DavinciView;
import com.dralavo.storage.downloader.DownloadManagerTest;
import com.dralavo.venus.VenusResourceService;
import com.dralavo.venus.VenusService;
import com.duowan.taf.jce.JceOutputStream;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.template.edit.resourceselector.ResourceSelectorActivity;
import com.template.edit.resourceselector.loader.LocalResource;
import com.yy.mobile.util.pref.SharedPrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import davinci.editor.util.CachePaths;
import tv.athena.core.axis.Axis;

/**
 * The picture editor as a user goes: home → magic picture → two own pictures cut out → a
 * background, a sticker and a text → done. The app's servers are one on this machine, which the JVM's
 * HTTP proxy setting points every host at.
 */
@RunWith(RobolectricTestRunner.class)
public class MagicPictureJourneyTest {
    /**
     * Started in `serve` and stopped in `stop`; the proxy properties name its loopback address and
     * port.
     */
    private HttpServer server;
    /**
     * Every activity controller the test builds, in build order, so `stop` can pause, stop and
     * destroy each one.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void serve() throws Exception {
        // Stored flags from an earlier test in the same process would otherwise change which
        // screens the journey passes through.
        SharedPrefUtils.clear();
        // A zip with a single one-byte entry, returned for every path ending in ".zip", including
        // both model addresses the config below names.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("model.bin"));
            out.write(1);
        }
        // Port 0 lets the system choose a free port, and a backlog of 0 uses the system default;
        // the real address is read back from `getAddress()`.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The branches are tried in order and the first match answers, so a path ending in ".zip"
        // or ".png" wins even on a POST, and query checks apply only to GET requests.
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // `String.valueOf` turns a missing query into the text "null", so the `contains`
            // checks below fail quietly instead of throwing.
            String query = String.valueOf(exchange.getRequestURI().getQuery());
            if (path.endsWith(".zip")) {
                answer(exchange, zip.toByteArray());
            } else if (path.endsWith(".png")) {
                answer(exchange, png(path.endsWith("sky.png") ? Color.BLUE : Color.YELLOW));
            } else if ("POST".equals(exchange.getRequestMethod())) {
                // Every POST gets the same JCE-encoded reply: an int 0 under tag 0, then a
                // `NotificationAmountRsp` under tag 1.
                JceOutputStream os = new JceOutputStream();
                os.write(0, 0);
                os.write(new NotificationAmountRsp(0, null), 1);
                answer(exchange, os.toByteArray());
            } else if (query.contains("venus/modelConfig")) {
                // Both model URLs are on models.example, so the proxy routes them back here, where
                // the ".zip" branch answers.
                answer(exchange, "{\"code\":0,\"config\":{\"vn2Portrait\":\"http://models.example/p.zip\",\"vn2Head\":\"http://models.example/h.zip\"}}");
            } else if (query.contains("materialList")) {
                // One home item, with totalCount 1 on page 1.
                answer(exchange, "{\"code\":0,\"data\":{\"page\":1,\"totalCount\":1,\"list\":[{\"bi_id\":\"a\",\"bi_name\":\"First\"}]}}");
            } else if (query.contains("getUmakePicCates")) {
                // One background category (7) and one sticker category (8); their item lists are
                // requested with the data_type queries below.
                answer(exchange, "{\"code\":0,\"data\":{\"bgCategory\":[{\"cateId\":\"7\",\"cateName\":\"Sky\"}],"
                        + "\"stickerCategory\":[{\"cateId\":\"8\",\"cateName\":\"Fun\"}]}}");
            } else if (query.contains("data_type=bg_pic")) {
                // Only a query containing "page=1" gets the item (background id 70). Any other
                // page gets an empty list, so the panel holds exactly one server entry.
                String item = query.contains("page=1") ? "{\"id\":\"70\",\"bgUrl\":\"http://pics.example/sky.png\"}" : "";
                answer(exchange, "{\"code\":0,\"data\":{\"totalPageCount\":1,\"list\":[" + item + "]}}");
            } else if (query.contains("data_type=sticker")) {
                // The same paging rule for stickers: sticker id 80 appears on page 1 only.
                String item = query.contains("page=1") ? "{\"id\":\"80\",\"url\":\"http://pics.example/star.png\"}" : "";
                answer(exchange, "{\"code\":0,\"data\":{\"totalPageCount\":1,\"list\":[" + item + "]}}");
            } else {
                // Any other request gets code -1.
                answer(exchange, "{\"code\":-1}");
            }
        });
        server.start();
        // These are JVM-wide properties and cover only plain http URLs; every http host, such as
        // models.example or pics.example, now reaches this server.
        System.setProperty("http.proxyHost", server.getAddress().getHostString());
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        // The destroyed services are built again at their next lookup, so they pick up this test's
        // proxy settings and server.
        Axis.Companion.destroyService(CommonService.class);
        // The home list's service keeps the client of the test that made it first.
        Axis.Companion.destroyService(MaterialHomeService.class);
        Axis.Companion.destroyService(VenusResourceService.class);
        Axis.Companion.destroyService(VenusService.class);
        // The download client is kept for the process with the proxy setting of the test that built it.
        DownloadManagerTest.forgetTheTestClient();
    }

    @After
    public void stop() {
        for (ActivityController<?> controller : opened) {
            // The calls follow the activity lifecycle order; a controller that is still resumed
            // would outlive the test.
            controller.pause().stop().destroy();
        }
        // Clearing the properties keeps later tests in the same JVM from routing through a server
        // that is about to stop.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        // A delay of 0 closes the server at once, without waiting for open exchanges.
        server.stop(0);
        Axis.Companion.destroyService(MaterialEditService.class);
        Axis.Companion.destroyService(VenusResourceService.class);
    }

    /**
     * Sends the text as UTF-8 bytes through the byte overload.
     */
    private static void answer(HttpExchange exchange, String body) throws IOException {
        answer(exchange, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void answer(HttpExchange exchange, byte[] body) throws IOException {
        // Status 200 with the exact body length as a fixed Content-Length; the body must then be
        // exactly that many bytes.
        exchange.sendResponseHeaders(200, body.length);
        // Closing the response body stream completes the exchange.
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * A 40x40 PNG of one colour; the quality argument 100 has no effect on lossless PNG.
     */
    private static byte[] png(int color) {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Makes up to 500 rounds of running the main looper's queued tasks, then sleeping 20 ms, which
     * is about 10 s of real time. The final assertion fails the test if the condition never became
     * true.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** An own picture: its left half green, its right half left transparent. */
    private static File ownPicture(String name) throws IOException {
        // Columns 0 to 39 become green; columns 40 to 79 keep the new bitmap's all-zero, fully
        // transparent pixels. The mask checks at x=10 and x=70 therefore fall one in each half.
        Bitmap picture = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 60; y++) {
                picture.setPixel(x, y, Color.GREEN);
            }
        }
        // Written to the app's external cache directory so the picker result can point at a real
        // file.
        File file = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The segment screen's picker is answered with the picture; its cut-out comes to the canvas. */
    private static void pick(DavinciEditorActivity editor, File picture) throws InterruptedException {
        // The peek leaves the request queued and only checks that it targets the selector; the
        // `getNext` call below then takes it off the queue, so the next pick sees the following
        // request.
        Intent selector = shadowOf(editor).peekNextStartedActivityForResult().intent;
        assertEquals(ResourceSelectorActivity.class.getName(), selector.getComponent().getClassName());
        ArrayList<LocalResource> picked = new ArrayList<>();
        picked.add(LocalResource.createImageTypeLocalResource(picture));
        // Delivers RESULT_OK with the one-picture list under the selector's result key, as if the
        // picker screen had returned it.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(ResourceSelectorActivity.EXTRA_RESULT, picked));
    }

    private static File[] cutOuts(Activity editor) {
        // Lists only the ".png" files in the segment cache folder. `listFiles` returns null when
        // the folder does not exist yet, which becomes an empty array so early polls read 0.
        File[] files = new File(CachePaths.segmentDir(editor)).listFiles((dir, name) -> name.endsWith(".png"));
        return files == null ? new File[0] : files;
    }

    @Test
    public void twoOwnPicturesAreCutOutOntoABackgroundWithAStickerAndTheResultOpens() throws Exception {
        // Stored before the start screen is built; `serve` cleared all stored flags.
        SharedPrefUtils.put(RuntimeEnvironment.getApplication().getString(R.string.pre_key_has_check_privacy), true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        opened.add(start);
        // Moves the main looper clock forward 3 s, so tasks the start screen posted with delays up
        // to that length run and it starts the next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class,
                shadowOf(start.get()).getNextStartedActivity()).setup();
        opened.add(mainController);
        MainActivity main = mainController.get();
        RecyclerView home = main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_HOME)
                .requireView().findViewById(R.id.content_rv);
        // Polls until the home list's adapter holds more than one row.
        waitFor(() -> home.getAdapter().getItemCount() > 1);
        // A RecyclerView creates its child views only after measure and layout; without this pass,
        // the magic-picture view would not exist for `findViewById`.
        home.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        home.layout(0, 0, 1080, 1920);
        home.findViewById(R.id.magic_picture_iv).performClick();
        // Polls until the next started activity is the editor; other activities the home screen
        // starts stay unconsumed by the peek.
        waitFor(() -> {
            Intent next = shadowOf(main).peekNextStartedActivity();
            return next != null && DavinciEditorActivity.class.getName().equals(next.getComponent().getClassName());
        });
        ActivityController<DavinciEditorActivity> editorController = Robolectric.buildActivity(DavinciEditorActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        opened.add(editorController);
        DavinciEditorActivity editor = editorController.get();
        waitFor(() -> editor.getSupportFragmentManager().findFragmentByTag("editor_fragment_tag") != null);
        Fragment edit = editor.getSupportFragmentManager().findFragmentByTag("editor_fragment_tag");

        // two own pictures, each cut out along the mask of its subject: the green half
        edit.requireView().findViewById(com.dralavo.davinci.R.id.replaceSegmentBtn).performClick();
        File first = ownPicture("first.png");
        pick(editor, first);
        // The first pick must produce exactly one cut-out before the second is added; the count
        // then has to reach 2.
        waitFor(() -> cutOuts(editor).length == 1);
        edit.requireView().findViewById(com.dralavo.davinci.R.id.addSegmentItemBtn).performClick();
        File second = ownPicture("second.png");
        pick(editor, second);
        waitFor(() -> cutOuts(editor).length == 2);
        for (File cutOut : cutOuts(editor)) {
            // The mask file's path is the cut-out's path with ".png" replaced by "_mask", for
            // example first.png becomes first_mask. `replace` changes every occurrence of ".png"
            // in the path.
            Bitmap mask = BitmapFactory.decodeFile(cutOut.getPath().replace(".png", "_mask"));
            // Pixel (10,30) lies in the green half, so the mask is white there and the cut-out
            // keeps green. Pixel (70,30) lies in the transparent half, so the mask is black there.
            assertEquals(Color.WHITE, mask.getPixel(10, 30));
            assertEquals(Color.BLACK, mask.getPixel(70, 30));
            assertEquals(Color.GREEN, BitmapFactory.decodeFile(cutOut.getPath()).getPixel(10, 30));
        }

        // the background panel's first page: the entry that removes the background, then the server's
        Fragment bgPanel = edit.getChildFragmentManager().findFragmentByTag("BgMainFragment");
        // The panel fills its child fragment manager after creation; until then `get(0)` would
        // throw.
        waitFor(() -> !bgPanel.getChildFragmentManager().getFragments().isEmpty());
        RecyclerView backgrounds = bgPanel.getChildFragmentManager().getFragments().get(0).requireView()
                .findViewById(com.dralavo.davinci.R.id.recyclerView);
        BaseQuickAdapter<?, ?> bgAdapter = (BaseQuickAdapter<?, ?>) backgrounds.getAdapter();
        // Two entries are expected: position 0 is the remove-background entry and position 1 is
        // the server's background 70, which is clicked.
        waitFor(() -> bgAdapter.getData().size() == 2);
        bgAdapter.getOnItemClickListener().onItemClick(bgAdapter, backgrounds, 1);
        // The same bundle is refilled on each poll by `onSaveInstanceState`, which is how the
        // current background id is read back.
        Bundle state = new Bundle();
        waitFor(() -> {
            edit.onSaveInstanceState(state);
            return "70".equals(state.getString("key_curr_bg_id"));
        });

        // the sticker tab: the photo entry, then the server's sticker
        ViewGroup tabs = (ViewGroup) ((ViewGroup) editor.findViewById(com.dralavo.davinci.R.id.segmentTabLayout)).getChildAt(0);
        tabs.getChildAt(2).performClick();
        Fragment stickerPanel = edit.getChildFragmentManager().findFragmentByTag("StickerMainFragment");
        waitFor(() -> !stickerPanel.getChildFragmentManager().getFragments().isEmpty());
        RecyclerView stickers = stickerPanel.getChildFragmentManager().getFragments().get(0).requireView()
                .findViewById(com.dralavo.davinci.R.id.recyclerView);
        BaseQuickAdapter<?, ?> stickerAdapter = (BaseQuickAdapter<?, ?>) stickers.getAdapter();
        // As with backgrounds, position 0 is the photo entry and position 1 is the server's
        // sticker 80.
        waitFor(() -> stickerAdapter.getData().size() == 2);
        stickerAdapter.getOnItemClickListener().onItemClick(stickerAdapter, stickers, 1);
        waitFor(() -> {
            edit.onSaveInstanceState(state);
            return "80".equals(state.getString("key_curr_sticker_id"));
        });

        // the text tab: a typed text goes onto the canvas
        tabs.getChildAt(3).performClick();
        Fragment textPanel = edit.getChildFragmentManager().findFragmentByTag("TextMainFragment");
        textPanel.requireView().findViewById(com.dralavo.davinci.R.id.btnAddText).performClick();
        // The text screen is never opened; its request is taken off the queue and answered with
        // "Hello" directly.
        Intent input = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(DeTextInputActivity.class.getName(), input.getComponent().getClassName());
        shadowOf(editor).receiveResult(input, Activity.RESULT_OK, new Intent().putExtra("ext_input_content", "Hello"));
        // The typed text must show up as exactly one text layer on the canvas view.
        assertEquals(1, ((DavinciView) editor.findViewById(com.dralavo.davinci.R.id.davinciView)).textLayerCount());

        // done: the result screen opens with the made picture, which the picked photo went into
        edit.requireView().findViewById(com.dralavo.davinci.R.id.doneBtn).performClick();
        // Advances the looper clock 600 ms for delayed work after done, then polls until the
        // editor finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitFor(editor::isFinishing);
        Intent resultIntent = shadowOf(editor).getNextStartedActivity();
        assertEquals(MaterialEditResultActivity.class.getName(), resultIntent.getComponent().getClassName());
        DavinciResult result = (DavinciResult) resultIntent.getSerializableExtra("extra_output_result");
        // The result's source is the second picture, the last one picked.
        assertEquals(second.getPath(), result.getSrcPath());
        ActivityController<MaterialEditResultActivity> resultController =
                Robolectric.buildActivity(MaterialEditResultActivity.class, resultIntent).setup();
        opened.add(resultController);
        // The result screen stays open with the editor's intent instead of finishing at once.
        assertFalse(resultController.get().isFinishing());
        MaterialImageResultFragment page = (MaterialImageResultFragment) resultController.get().getSupportFragmentManager()
                .findFragmentById(R.id.material_edit_result_container);
        // The result page shows the same file the editor reported as its result path.
        assertEquals(result.getResultPath(), page.getImagePath());
    }
}
