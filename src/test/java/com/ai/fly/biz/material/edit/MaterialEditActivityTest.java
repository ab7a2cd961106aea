/*
 * Follows templates into MaterialEditActivity from three starts: the home tab's list, a deep link
 * through StartActivity, and a direct MaterialEditService call. The app's servers are replaced by
 * a local HTTP server reached through the default ProxySelector. Screens are opened through open
 * and next so stop can tear them down, and background results are awaited with waitFor, which
 * keeps idling the main looper. The checks cover which edit page fragment a template's sdk_engine
 * selects, the recommendations beside it, and the toast for a type that no page accepts.
 */
package com.ai.fly.biz.material.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ai.fly.R;
import com.ai.fly.StartActivity;
import com.ai.fly.base.service.CommonService;
import com.ai.fly.biz.main.MainActivity;
import com.ai.fly.journey.AppServersOnThisMachine;
import com.ai.fly.material.edit.MaterialEditService;
import com.ai.fly.material.home.MaterialHomeService;
import com.ai.fly.pay.PayService;
import com.bi.basesdk.pojo.MaterialItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sun.net.httpserver.HttpServer;
import com.yy.bi.videoeditor.VideoEditException;
import com.yy.bi.videoeditor.VideoEditorLauncher;
import com.yy.mobile.util.pref.SharedPrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.ProxySelector;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import tv.athena.core.axis.Axis;

/** A template opens its edit screen through MaterialEditService, which picks the template's edit page. */
@RunWith(RobolectricTestRunner.class)
public class MaterialEditActivityTest {
    /**
     * One page of home templates holding only e0, with sdk_engine 0; the first test expects it to
     * open MaterialLocalVideoEditFragment.
     */
    private static final String MATERIALS = "{\"code\":0,\"data\":{\"page\":1,\"totalCount\":1,\"list\":["
            + "{\"bi_id\":\"e0\",\"bi_name\":\"First\",\"bi_cate_type\":\"local_sdk_video\",\"sdk_engine\":0}]}}";
    /**
     * The by-id answer for template b, with sdk_engine 1; the link test expects it to open
     * MaterialLocalVideoEditFragment2.
     */
    private static final String BY_ID = "{\"code\":0,\"data\":["
            + "{\"bi_id\":\"b\",\"bi_name\":\"Second\",\"bi_cate_type\":\"local_sdk_video\",\"sdk_engine\":1}]}";
    /**
     * One recommended template, r, returned only for b's recommendation query.
     */
    private static final String RECOMMENDED = "{\"code\":0,\"data\":[{\"bi_id\":\"r\",\"bi_name\":\"Near\"}]}";

    private HttpServer server;
    /**
     * Every controller a test opens; stop tears each one down so no activity outlives its test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * The ProxySelector that was the default before the test; stop puts it back.
     */
    private ProxySelector defaultProxies;

    /** The app's servers are one on this machine, answering the PHP calls by the r= query. */
    @Before
    public void serve() throws Exception {
        // Clears preferences so flags stored by earlier runs do not change the flow.
        SharedPrefUtils.clear();
        server = AppServersOnThisMachine.serve(exchange -> {
            String query = exchange.getRequestURI().getQuery();
            // The checks run in order: any query containing materialList wins, the other two also
            // need bi_id=b, and everything else, query-less requests included, gets code -1.
            String answer = query == null ? "{\"code\":-1}"
                    : query.contains("materialList") ? MATERIALS
                    : query.contains("RecommendMaterial") && query.contains("bi_id=b") ? RECOMMENDED
                    : query.contains("GetMaterialConf") && query.contains("bi_id=b") ? BY_ID : "{\"code\":-1}";
            return answer.getBytes(StandardCharsets.UTF_8);
        });
        // proxyTo returns the previous default; the services are then dropped so new instances are
        // made with the proxy in place.
        defaultProxies = AppServersOnThisMachine.proxyTo(server.getAddress());
        Axis.Companion.destroyService(CommonService.class);
        Axis.Companion.destroyService(MaterialHomeService.class);
        Axis.Companion.destroyService(MaterialEditService.class);
    }

    @After
    public void stop() throws Exception {
        for (ActivityController<?> controller : opened) {
            // Pausing, stopping and destroying each screen runs its teardown while the server is
            // still up.
            controller.pause().stop().destroy();
        }
        server.stop(0);
        ProxySelector.setDefault(defaultProxies);
        Axis.Companion.destroyService(CommonService.class);
        Axis.Companion.destroyService(MaterialHomeService.class);
        Axis.Companion.destroyService(MaterialEditService.class);
        // PayService is dropped as well, so a later test never gets an instance made during this
        // one.
        Axis.Companion.destroyService(PayService.class);
    }

    /**
     * Runs posted main-thread work before each check, for up to 250 rounds 20 ms apart (about 5
     * s), then asserts so that a timeout fails the test.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * getNextStartedActivity consumes the intent, so each call moves to the next start; the
     * class-name check fails the test if another screen was launched.
     */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /**
     * The edit page is whatever fragment sits in fragment_container; it is null when no page was
     * chosen.
     */
    private static Fragment page(MaterialEditActivity screen) {
        return screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void aTemplateClickedOnTheHomeTabOpensItsEditPage() throws Exception {
        MainActivity main = open(MainActivity.class, null);
        RecyclerView list = main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_HOME)
                .requireView().findViewById(R.id.content_rv);
        BaseQuickAdapter<MaterialItem, ?> adapter = (BaseQuickAdapter<MaterialItem, ?>) list.getAdapter();
        // The list may first show what earlier runs cached; the server's answer replaces it.
        waitFor(() -> adapter.getData().size() == 1 && "e0".equals(adapter.getData().get(0).biId));
        // A RecyclerView makes no view holders until it is measured and laid out; a 1080×1920
        // layout gives the first rows holders that can be clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Data positions come after the header views, so with one header the first template is at
        // position 1.
        list.findViewHolderForAdapterPosition(adapter.getHeaderLayoutCount()).itemView.performClick();

        MaterialEditActivity screen = next(main, MaterialEditActivity.class);
        assertEquals("e0", screen.getMaterialItem().biId);
        assertTrue(page(screen) instanceof MaterialLocalVideoEditFragment);
        // The app has handed the editor its services, so the page's player is refused only for its own options.
        VideoEditException refused = assertThrows(VideoEditException.class, () -> VideoEditorLauncher.validateOptions(screen, null));
        assertEquals(screen.getString(R.string.video_editor_params_error1), refused.getUiTips());
    }

    /** The app's link to the edit route names a template by id: the screen loads it, shows the engine 1 page and its recommendations. */
    @Test
    public void theEditLinkLoadsTheTemplateByItsId() throws Exception {
        // Stores true under the privacy-check key before StartActivity is created.
        SharedPrefUtils.put(RuntimeEnvironment.getApplication().getString(R.string.pre_key_has_check_privacy), true);
        StartActivity start = open(StartActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("vfly://fly.ai.com/material/edit?bi_id=b")));
        // Moves the main looper 3 s forward so the start screen's delayed work runs and it starts
        // MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        MainActivity main = next(start, MainActivity.class);
        // Waits until MainActivity has a start pending, which the next line expects to be the edit
        // screen.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        MaterialEditActivity screen = next(main, MaterialEditActivity.class);
        // The page appears only after the by-id answer for b has arrived.
        waitFor(() -> page(screen) != null);
        assertEquals("Second", screen.getMaterialItem().biName);
        assertTrue(page(screen) instanceof MaterialLocalVideoEditFragment2);

        // The templates recommended beside it open their own edit screen in its place.
        waitFor(() -> screen.findViewById(R.id.recommendedRootLayout).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.materialItemView1).performClick();
        // The click starts a new edit screen for r, passing it as a Serializable MaterialItem
        // under key_material_item, and finishes this one.
        Intent recommended = shadowOf(screen).getNextStartedActivity();
        assertEquals("r", ((MaterialItem) recommended.getSerializableExtra("key_material_item")).biId);
        assertTrue(screen.isFinishing());
    }

    /** A template of a type that no edit page takes only says so. */
    @Test
    public void aTemplateOfAnotherTypeGetsNoPage() {
        // The item carries only an id and server_ai as its type, which no edit page accepts.
        MaterialItem item = new MaterialItem();
        item.biId = "c";
        item.biCateType = "server_ai";
        // Any plain activity can start the edit screen through MaterialEditService.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Axis.Companion.getService(MaterialEditService.class).start(home, item);
        MaterialEditActivity screen = next(home, MaterialEditActivity.class);
        // Runs posted work so the screen has decided on its page before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(page(screen));
        // The toast text is material_unsupported_type formatted with the type name.
        assertEquals(screen.getString(R.string.material_unsupported_type, "server_ai"), ShadowToast.getTextOfLatestToast());
    }
}
