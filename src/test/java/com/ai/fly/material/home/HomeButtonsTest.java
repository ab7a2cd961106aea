/*
 * Runs the app from its start screen to the main screen under Robolectric, with every server call
 * answered by one local HTTP server, and checks where the magic picture, magic video and unread
 * message paths lead. serve() builds the answers and drops the Axis-held services, so each test
 * builds them again against this server. stop() closes the screens the test opened, the server and
 * the proxy routing. Tests reach the home list through mainFromTheStart() and homeList(), then
 * poll with waitFor(), which keeps running the main looper while answers come in.
 */
package com.ai.fly.material.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ai.fly.R;
import com.ai.fly.StartActivity;
import com.ai.fly.base.service.CommonService;
import com.ai.fly.base.wup.VF.NotificationAmountRsp;
import com.ai.fly.biz.main.MainActivity;
import com.ai.fly.journey.AppServersOnThisMachine;
import com.ai.fly.material.edit.MaterialEditService;
import com.ai.fly.user.UserService;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dralavo.davinci.editor.DavinciEditorActivity;
import com.dralavo.templatemaker.bgcategory.TmpBgCategoryActivity;
import com.dralavo.venus.VenusResourceService;
import com.google.android.material.tabs.TabLayout;
import com.duowan.taf.jce.JceOutputStream;
import com.sun.net.httpserver.HttpServer;
import com.yy.mobile.util.pref.SharedPrefUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.net.ProxySelector;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.base.common.login.UserProfileEvent;
import tv.athena.core.axis.Axis;

/** The home tab's buttons reach the services that Axis finds through their binders. */
@RunWith(RobolectricTestRunner.class)
public class HomeButtonsTest {
    private HttpServer server;
    /**
     * Root URL of the local server, set once it is bound; the handler reads it when a request
     * arrives, to build download URLs that point back at the same server.
     */
    private String base;
    /**
     * Every activity controller a test built, so stop() can take each one through pause, stop and
     * destroy.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * The selector that was the default before proxyTo, set back in stop().
     */
    private ProxySelector defaultProxies;

    /** The app's servers are one on this machine: the PHP calls by their r= query, the model zips, the WUP calls. */
    @Before
    public void serve() throws Exception {
        // Clears stored preferences so that an earlier test's flags, such as the privacy check, do
        // not carry over.
        SharedPrefUtils.clear();
        com.ai.fly.journey.JourneysFromTheStartTest.restartTheMainThreadEvents();
        // A zip with one entry, model.bin, holding a single byte; it is served for every .zip
        // path, and the magic picture test later finds that entry among the loaded model files.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("model.bin"));
            out.write(1);
        }
        server = AppServersOnThisMachine.serve(exchange -> {
            String query = exchange.getRequestURI().getQuery();
            byte[] body;
            // Branches are checked in order: the .zip path first, then the model config query,
            // then any POST, which covers the WUP calls whatever their query, and last the
            // remaining PHP calls by their r= text.
            if (exchange.getRequestURI().getPath().endsWith(".zip")) {
                body = zip.toByteArray();
            } else if (query != null && query.contains("venus/modelConfig")) {
                // Points both models at zips on this server; base is read at request time, and
                // serve() has set it by then.
                body = ("{\"code\":0,\"config\":{\"vn2Portrait\":\"" + base + "p.zip\",\"vn2Head\":\"" + base + "h.zip\"}}")
                        .getBytes(StandardCharsets.UTF_8);
            } else if ("POST".equals(exchange.getRequestMethod())) {
                // The WUP answer writes 0 at tag 0 and a NotificationAmountRsp built with 3 at tag
                // 1; that 3 is the unread count the user page test waits for.
                JceOutputStream os = new JceOutputStream();
                os.write(0, 0);
                os.write(new NotificationAmountRsp(3, null), 1);
                body = os.toByteArray();
            } else if (query != null && query.contains("getBgVideoCate")) {
                // Two background categories, so the category screen should show two tabs, the
                // second named Sea.
                body = "{\"code\":0,\"data\":[{\"type\":\"sky\",\"name\":\"Sky\"},{\"type\":\"sea\",\"name\":\"Sea\"}]}"
                        .getBytes(StandardCharsets.UTF_8);
            } else if (query != null && query.contains("getBgVideoList")) {
                // One video on one page, which the category's video list waits for.
                body = ("{\"code\":0,\"data\":{\"totalPageCount\":1,\"list\":[{\"id\":7,\"url\":\"" + base + "7.mp4\"}]}}")
                        .getBytes(StandardCharsets.UTF_8);
            } else {
                // materialList returns one template, enough for the home list to hold more than
                // its header; any other call gets code -1.
                body = (query != null && query.contains("materialList")
                        ? "{\"code\":0,\"data\":{\"page\":1,\"totalCount\":1,\"list\":[{\"bi_id\":\"a\",\"bi_name\":\"First\"}]}}"
                        : "{\"code\":-1}").getBytes(StandardCharsets.UTF_8);
            }
            return body;
        });
        // Read from the server's bound address, not fixed, so the URLs in the answers match
        // whatever port it got.
        base = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
        // Routes the app's requests to this server; the selector handed back is kept so stop() can
        // restore it.
        defaultProxies = AppServersOnThisMachine.proxyTo(server.getAddress());
        // Dropped so that these services are made again during this test instead of being reused
        // with an earlier test's state.
        Axis.Companion.destroyService(CommonService.class);
        Axis.Companion.destroyService(VenusResourceService.class);
        Axis.Companion.destroyService(UserService.class);
        // the home list's service keeps the client of the test that made it
        Axis.Companion.destroyService(MaterialHomeService.class);
    }

    @After
    public void stop() throws Exception {
        // Screens are closed before the server stops, so none is left asking it afterwards.
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        server.stop(0);
        ProxySelector.setDefault(defaultProxies);
        Axis.Companion.destroyService(CommonService.class);
        // MaterialEditService is dropped only here, not in serve(), so one made while a test
        // opened the editor does not reach the next test.
        Axis.Companion.destroyService(MaterialEditService.class);
        Axis.Companion.destroyService(VenusResourceService.class);
        Axis.Companion.destroyService(UserService.class);
        Axis.Companion.destroyService(MaterialHomeService.class);
    }

    /**
     * Checks the condition up to 250 times, running the main looper's queued work and sleeping 20
     * ms between tries, so it waits about five seconds plus looper time before the final assert
     * fails.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private MainActivity mainFromTheStart() {
        // Marks the privacy check as done so the start screen goes on to the main screen.
        SharedPrefUtils.put(RuntimeEnvironment.getApplication().getString(R.string.pre_key_has_check_privacy), true);
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        opened.add(start);
        // Advances the paused main looper's clock by 3 seconds; after that the start screen must
        // have asked for MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        // The intent is consumed here and used to build MainActivity, so the main screen gets
        // whatever extras the start screen put in it.
        Intent intent = shadowOf(start.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        opened.add(main);
        return main.get();
    }

    /** The home list, laid out once its templates came, with the buttons' header. */
    private static RecyclerView homeList(MainActivity main) throws InterruptedException {
        RecyclerView list = main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_HOME)
                .requireView().findViewById(R.id.content_rv);
        // More than one item means the templates came in beside the header.
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        // A RecyclerView makes no child views until it is laid out, so it is measured and laid out
        // at 1080 by 1920 before the header's buttons are looked up under it.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The magic picture button fetches the segment models first, then opens the picture editor. */
    @Test
    public void magicPictureLoadsTheModelsThenOpensTheEditor() throws Exception {
        MainActivity main = mainFromTheStart();
        homeList(main).findViewById(R.id.magic_picture_iv).performClick();
        // Polled with peek, which leaves the intent queued, because the editor starts only after
        // the model downloads finish.
        waitFor(() -> {
            Intent next = shadowOf(main).peekNextStartedActivity();
            return next != null && DavinciEditorActivity.class.getName().equals(next.getComponent().getClassName());
        });
        // The head model's files come from h.zip, so the first one should be the extracted
        // model.bin.
        String[] files = Axis.Companion.getService(VenusResourceService.class).getVenusModelHadLoadList("vn2Head").get("vn2Head");
        assertTrue(files[0].endsWith("model.bin"));
    }

    /** The magic video button opens the background categories, one tab each, with its videos. */
    @Test
    public void magicVideoOpensTheBackgroundCategories() throws Exception {
        MainActivity main = mainFromTheStart();
        homeList(main).findViewById(R.id.magic_video_iv).performClick();
        // Read without waiting: the category screen must be started by the click itself.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(TmpBgCategoryActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<TmpBgCategoryActivity> categories = Robolectric.buildActivity(TmpBgCategoryActivity.class, intent).setup();
        opened.add(categories);
        TabLayout tabs = categories.get().findViewById(com.dralavo.templatemaker.R.id.tabLayout);
        // Two tabs, one for each category served for getBgVideoCate.
        waitFor(() -> tabs.getTabCount() == 2);
        assertEquals("Sea", tabs.getTabAt(1).getText().toString());
        ViewPager pager = categories.get().findViewById(com.dralavo.templatemaker.R.id.viewPager);
        // The videos list sits in a pager page; its one row is the single video served for
        // getBgVideoList.
        RecyclerView videos = pager.findViewById(com.dralavo.templatemaker.R.id.contentRecyclerView);
        waitFor(() -> ((BaseQuickAdapter<?, ?>) videos.getAdapter()).getData().size() == 1);
    }

    /** The user page asks for the unread count when the profile comes, and shows the red point. */
    @Test
    public void unreadMessagesShowTheRedPointOnTheUserPage() throws Exception {
        MainActivity main = mainFromTheStart();
        // Switches to the user page first, so its view exists before the profile event goes out.
        main.findViewById(R.id.tab_me).performClick();
        View me = main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_ME).requireView();
        // A profile event with a null payload makes the user page ask for the unread count; that
        // request is a POST, so it gets the WUP answer with 3.
        EventBus.getDefault().post(new UserProfileEvent(null));
        waitFor(() -> Axis.Companion.getService(UserService.class).getUnreadMsgCount() == 3);
        // The red point follows the count, so it is waited for separately.
        waitFor(() -> me.findViewById(com.ai.fly.user.R.id.mMsgRedPointIv).getVisibility() == View.VISIBLE);
    }
}
