package com.dralavo.davinci.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dralavo.davinci.BitmapProcessor;
import com.dralavo.davinci.DavinciOption;
import com.dralavo.davinci.DavinciResult;
import com.dralavo.davinci.FragmentNavigator;
import com.dralavo.davinci.R;
import com.dralavo.davinci.widget.DavinciView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import app.davinci.DavinciLauncher;
import com.dralavo.davinci.editor.adapter.BgListAdapter;
import com.dralavo.davinci.editor.adapter.StickerListAdapter;
import com.dralavo.davinci.editor.module.api.DavinciService;
import com.dralavo.davinci.editor.module.bean.BgItem;
import com.dralavo.davinci.editor.module.bean.BgResult;
import com.dralavo.davinci.editor.module.bean.CategoryItem;
import com.dralavo.davinci.editor.module.bean.CategoryResult;
import com.dralavo.davinci.editor.module.bean.Result;
import com.dralavo.davinci.editor.module.bean.StickerItem;
import com.dralavo.davinci.editor.module.bean.StickerResult;
import com.dralavo.davinci.util.DeBitmapLoader;
import com.sun.net.httpserver.HttpServer;
import davinci.editor.option.DavinciOptionHolder;
import okhttp3.Request;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class DavinciEditorActivityTest {

    /** The host's picker: opens a picking screen for the fragment; the test answers it. */
    public static class Picker implements FragmentNavigator {
        /**
         * Forwards to navigateBack, so a pick with a preselected path behaves like any other pick;
         * the path is dropped.
         */
        @Override
        public void navigate(Fragment fragment, int filterFlags, boolean multiSelect, int maxCount, boolean enableSelect, float ratio, String selectedImagePath, int requestCode) {
            navigateBack(fragment, filterFlags, multiSelect, maxCount, enableSelect, ratio, requestCode);
        }

        @Override
        public void navigateBack(Fragment fragment, int filterFlags, boolean multiSelect, int maxCount, boolean enableSelect, float ratio, int requestCode) {
            // The custom action matches no real screen, so Robolectric only records the request.
            // Tests find it by this action with nextStarted and answer it with receiveResult under
            // the same requestCode.
            fragment.startActivityForResult(new Intent("test.PICK_IMAGE"), requestCode);
        }

        @Override
        public String getResultPath(int requestCode, int resultCode, Intent data) {
            // A result that arrives without data yields null rather than an exception.
            return data == null ? null : data.getStringExtra("path");
        }

        @Override
        public void addFragment(Fragment fragment, String path, int requestCode) {
        }
    }

    /** The host's segmentation: the whole picture is the subject. */
    public static class WholePicture implements BitmapProcessor {
        @Override
        public Bitmap process(Bitmap src) {
            // The mask matches the source size and is opaque white throughout, so every pixel
            // counts as subject and the cut-out keeps the whole red picture from openWithCutOut.
            Bitmap mask = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
            mask.eraseColor(Color.WHITE);
            return mask;
        }

        @Override
        public Bitmap processWithLevel(Bitmap src, int level) {
            // The level is ignored; every level yields the same full mask.
            return process(src);
        }
    }

    /**
     * Polls a condition while driving the main looper, so results posted back from background
     * threads are delivered between checks.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // 500 rounds with 10 ms sleeps give about five seconds before the test fails with "timed
        // out".
        for (int i = 0; i < 500; i++) {
            // Idling first runs whatever is queued, so a condition met by pending main-thread work
            // passes without sleeping.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /**
     * Drains the recorded startActivityForResult requests until one matches the action or the
     * target class name. Earlier non-matching requests are consumed and lost, so call it once per
     * expected request, in order.
     */
    private static ShadowActivity.IntentForResult nextStarted(Activity activity, String action) {
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            // Intents built with an explicit class, such as the text input screen's, have no
            // action, so the component class name is compared too; && binds before ||.
            if (action.equals(started.intent.getAction())
                    || started.intent.getComponent() != null && action.equals(started.intent.getComponent().getClassName())) {
                return started;
            }
        }
        // fail throws, so the return below is never reached.
        fail("not started: " + action);
        return null;
    }

    /** Opens the editor as the app does, with a cut-out of a red picture on its canvas. */
    private static DavinciEditorActivity openWithCutOut(DavinciOption option, File photo) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // An 80 by 60 solid red picture, saved as lossless PNG; the file's path later comes back
        // as the result's source path.
        Bitmap picture = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // All three are given as classes; the launcher rejects an option missing a picker, as
        // anOptionWithoutPickerOrSegmentationOpensNothing shows.
        option.setSegmentClass(WholePicture.class);
        option.setImagePicker(Picker.class);
        option.setDavinciService(Server.class);

        // Started from the application, so the editor intent is recorded on the application's
        // shadow rather than on an activity.
        DavinciLauncher.start(app, option);
        // the start hands the option and its service to the editor
        assertSame(option, DavinciOptionHolder.getOption());
        assertNotNull(DavinciOptionHolder.getDavinciService());
        Intent editorIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(DavinciEditorActivity.class.getName(), editorIntent.getComponent().getClassName());

        // setup runs create, start and resume, but the editor fragment can appear later, hence the
        // wait for its tag.
        DavinciEditorActivity activity = Robolectric.buildActivity(DavinciEditorActivity.class, editorIntent).setup().get();
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("editor_fragment_tag") != null);
        View tabs = activity.findViewById(R.id.segmentTabLayout);
        // The tab strip stays hidden until a photo is picked; its turning visible below signals
        // that the cut-out arrived.
        assertEquals(View.INVISIBLE, tabs.getVisibility());

        // a photo is picked on the segment screen and its cut-out comes to the canvas
        editor(activity).requireView().findViewById(R.id.replaceSegmentBtn).performClick();
        // The click reaches Picker.navigateBack through the fragment, and the request is recorded
        // on the host activity.
        ShadowActivity.IntentForResult pick = nextStarted(activity, "test.PICK_IMAGE");
        // Answers with the photo's path, which Picker.getResultPath extracts.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("path", photo.getPath()));
        waitUntil(() -> tabs.getVisibility() == View.VISIBLE);
        DavinciView canvas = activity.findViewById(R.id.davinciView);
        // A nonzero width means the canvas is laid out before tests place or export layers on it.
        waitUntil(() -> canvas.getWidth() > 0);
        return activity;
    }

    /**
     * Looks up the editor by the tag the activity adds it under. It returns null until the
     * fragment is added, which openWithCutOut and the recreate test wait out.
     */
    private static DavinciEditorFragment editor(DavinciEditorActivity activity) {
        return (DavinciEditorFragment) activity.getSupportFragmentManager().findFragmentByTag("editor_fragment_tag");
    }

    @Test
    public void aCutOutAndATextAreExportedAsOnePicture() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        DavinciOption option = new DavinciOption();
        // With an intent set, the finished edit is delivered by starting this intent, and
        // finishActivityWhenCompleted then closes the editor, which the test waits for.
        option.setIntent(new Intent("test.EDIT_RESULT"));
        option.setFinishActivityWhenCompleted(true);
        DavinciEditorActivity activity = openWithCutOut(option, photo);
        DavinciEditorFragment editor = editor(activity);
        DavinciView canvas = activity.findViewById(R.id.davinciView);

        // a text is typed in and added
        Fragment textPanel = editor.getChildFragmentManager().findFragmentByTag("TextMainFragment");
        // The text panel is a child of the editor fragment, found by its tag; adding text opens
        // DeTextInputActivity for a result.
        textPanel.requireView().findViewById(R.id.btnAddText).performClick();
        ShadowActivity.IntentForResult input = nextStarted(activity, DeTextInputActivity.class.getName());
        // ext_input_content is the extra DeTextInputActivity returns its text under; answering
        // with it puts one text layer on the canvas.
        shadowOf(activity).receiveResult(input.intent, Activity.RESULT_OK, new Intent().putExtra("ext_input_content", "Hello"));
        assertEquals(1, canvas.textLayerCount());

        editor.requireView().findViewById(R.id.doneBtn).performClick();
        // Advances the main looper's clock by 600 ms, so delayed tasks posted by the done step run
        // without waiting real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitUntil(activity::isFinishing);
        // parseResult reads the source and result paths back from the started intent.
        DavinciResult result = DavinciLauncher.companion.parseResult(nextStarted(activity, "test.EDIT_RESULT").intent);
        assertEquals(photo.getPath(), result.getSrcPath());
        assertTrue(new File(result.getResultPath()).length() > 0);
    }

    /** The material server: one category of backgrounds and one of stickers, each a page holding the picture at pictureUrl. */
    public static class Server implements DavinciService {
        /**
         * The editor builds Server from its class, so the picture address reaches it through this
         * static field, which must be set before the editor opens.
         */
        static String pictureUrl;

        @Override
        public Call<Result<CategoryResult>> getCategories() {
            // One category, id 7 named Sky; the same one-item list is passed for both lists of the
            // CategoryResult.
            CategoryItem category = new CategoryItem();
            category.setCateId("7");
            category.setCateName("Sky");
            ArrayList<CategoryItem> categories = new ArrayList<>();
            categories.add(category);
            return new AnsweredCall<>(new Result<>(0, null, new CategoryResult(null, categories, categories)));
        }

        @Override
        public Call<Result<BgResult>> getBackgrounds(String cateType, int page) {
            BgItem item = new BgItem();
            item.setId("70");
            item.setBgUrl(pictureUrl);
            ArrayList<BgItem> items = new ArrayList<>();
            // Only page 1 holds the item, so any later page comes back empty.
            if (page == 1) items.add(item);
            return new AnsweredCall<>(new Result<>(0, null, new BgResult(1, items)));
        }

        @Override
        public Call<Result<StickerResult>> getStickers(String cateType, int page) {
            StickerItem item = new StickerItem();
            item.setId("80");
            item.setUrl(pictureUrl);
            ArrayList<StickerItem> items = new ArrayList<>();
            if (page == 1) items.add(item);
            // As with backgrounds, there is one sticker on page 1 and nothing after. The first
            // StickerResult argument is the page total that StickerViewModelTest reads back as
            // totalPage.
            return new AnsweredCall<>(new Result<>(0, null, new StickerResult(1, items)));
        }

        @Override
        public Call<Result<CategoryResult>> getCategory() {
            // Both method names the service declares answer with the same material, whichever one
            // the editor calls.
            return getCategories();
        }

        @Override
        public Call<Result<StickerResult>> getStickerList(String cateType, int page) {
            return getStickers(cateType, page);
        }

        @Override
        public Call<Result<BgResult>> getBackgroundList(String cateType, int page) {
            return getBackgrounds(cateType, page);
        }
    }

    /**
     * Answers at once with a fixed body instead of going to the network. enqueue calls the
     * callback synchronously on the calling thread, so the answer is ready before enqueue returns.
     */
    private static class AnsweredCall<T> implements Call<T> {
        private final T body;
        private boolean executed;

        AnsweredCall(T body) {
            this.body = body;
        }

        @Override
        public void enqueue(Callback<T> callback) {
            // Marks the call as used, since Retrofit calls are single-use; clone gives a fresh,
            // unexecuted copy with the same body.
            executed = true;
            callback.onResponse(this, Response.success(body));
        }

        @Override
        public Response<T> execute() {
            executed = true;
            return Response.success(body);
        }

        @Override
        public boolean isExecuted() {
            return executed;
        }

        @Override
        public void cancel() {
        }

        @Override
        public boolean isCanceled() {
            return false;
        }

        @Override
        public Call<T> clone() {
            return new AnsweredCall<>(body);
        }

        @Override
        public Request request() {
            return new Request.Builder().url("http://localhost/").build();
        }

        @Override
        public Timeout timeout() {
            return Timeout.NONE;
        }
    }

    @Test
    public void aBackgroundAndAStickerOfTheServerAreDownloadedAndPutOnTheCanvas() throws Exception {
        // Port 0 lets the system choose a free port, which is read back below to build the picture
        // address.
        HttpServer pictures = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        pictures.createContext("/sky.png", exchange -> {
            Bitmap sky = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
            sky.eraseColor(Color.BLUE);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            sky.compress(Bitmap.CompressFormat.PNG, 100, png);
            // The length sent is the PNG's byte count, so clients read exactly one 40 by 40 blue
            // picture.
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        pictures.start();
        try {
            Server.pictureUrl = "http://localhost:" + pictures.getAddress().getPort() + "/sky.png";
            DavinciOption option = new DavinciOption();
            // This option has no result intent; the test reads the editor's saved state instead.
            DavinciEditorActivity activity = openWithCutOut(option, new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png"));
            DavinciEditorFragment editor = editor(activity);

            // the background panel shows the category's page: the entry that removes the background, then the background
            Fragment bgPanel = editor.getChildFragmentManager().findFragmentByTag("BgMainFragment");
            waitUntil(() -> !bgPanel.getChildFragmentManager().getFragments().isEmpty());
            BgListFragment page = (BgListFragment) bgPanel.getChildFragmentManager().getFragments().get(0);
            RecyclerView list = page.requireView().findViewById(R.id.recyclerView);
            BgListAdapter adapter = (BgListAdapter) list.getAdapter();
            // Waits for the page's two entries; index 1 is the served background, chosen by
            // calling the adapter's click listener directly.
            waitUntil(() -> adapter.getData().size() == 2);
            adapter.getOnItemClickListener().onItemClick(adapter, list, 1);

            Bundle state = new Bundle();
            // The background is downloaded before it is applied, so the saved state is polled
            // until it names a background path.
            waitUntil(() -> {
                editor.onSaveInstanceState(state);
                return state.getString("key_curr_bg_path") != null;
            });
            // The applied path is DeBitmapLoader's cache file for the picture address, so the
            // background was stored by the loader before use; 70 is the item's id from Server.
            assertEquals(DeBitmapLoader.INSTANCE.getCacheFile(Server.pictureUrl).getAbsolutePath(), state.getString("key_curr_bg_path"));
            assertEquals("70", state.getString("key_curr_bg_id"));

            // on the sticker tab, the panel's first page starts with the entry that picks a photo
            ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.segmentTabLayout)).getChildAt(0);
            // The tab strip is the first child of the tab layout, and its index 2 is the sticker
            // tab.
            tabs.getChildAt(2).performClick();
            Fragment stickerPanel = editor.getChildFragmentManager().findFragmentByTag("StickerMainFragment");
            waitUntil(() -> !stickerPanel.getChildFragmentManager().getFragments().isEmpty());
            RecyclerView stickers = stickerPanel.getChildFragmentManager().getFragments().get(0).requireView().findViewById(R.id.recyclerView);
            StickerListAdapter stickerAdapter = (StickerListAdapter) stickers.getAdapter();
            waitUntil(() -> stickerAdapter.getData().size() == 2);
            // Index 1 is the served sticker, after the photo-picking entry; the selection counts
            // as made once the saved state holds its id, 80.
            stickerAdapter.getOnItemClickListener().onItemClick(stickerAdapter, stickers, 1);
            waitUntil(() -> {
                editor.onSaveInstanceState(state);
                return "80".equals(state.getString("key_curr_sticker_id"));
            });
        } finally {
            pictures.stop(0);
        }
    }

    @Test
    public void theEditorIsBuiltAgainWhenItIsRecreated() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DavinciOption option = new DavinciOption();
        option.setSegmentClass(WholePicture.class);
        option.setImagePicker(Picker.class);
        option.setDavinciService(Server.class);
        DavinciLauncher.start(app, option);
        ActivityController<DavinciEditorActivity> controller =
                Robolectric.buildActivity(DavinciEditorActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // Waits for the first editor so the recreate below has fragments to restore.
        waitUntil(() -> editor(controller.get()) != null);

        // as on a rotation: the restored fragments are shown in the layout they go in
        controller.recreate();
        // Idling runs the restore work posted during recreate before the parent check.
        shadowOf(Looper.getMainLooper()).idle();
        // controller.get() after recreate returns the new activity, so the check compares against
        // that activity's content_layout.
        assertSame(controller.get().findViewById(R.id.content_layout), editor(controller.get()).requireView().getParent());
    }

    @Test
    public void anOptionWithoutPickerOrSegmentationOpensNothing() {
        Application app = RuntimeEnvironment.getApplication();
        DavinciOption option = new DavinciOption();
        option.setSegmentClass(WholePicture.class);
        try {
            // Only the segmentation class is set, so starting without a picker class throws a
            // NullPointerException naming imagePicker.
            DavinciLauncher.start(app, option);
            fail();
        } catch (NullPointerException e) {
            assertTrue(e.getMessage().contains("imagePicker"));
        }
        // The failure comes before anything is started or stored: no activity was launched, and
        // the holder does not hold this option.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(option == DavinciOptionHolder.getOption());
    }
}
