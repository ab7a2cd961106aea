/*
 * These tests run the user homepage against a local HTTP server that answers the app's WUP calls.
 * Each of the three list tabs should load one moment whose id tells which request produced it, and
 * a tap on the liked item should open the preview with matching extras. Before each test the
 * server is started, the app's hosts are routed to it by a proxy selector, and VideoService and
 * CommonService are destroyed so their next use builds them over that route. After each test the
 * proxy selector is restored and both services are destroyed again, so later tests do not keep
 * clients built for the stopped server. A last test checks that a right-to-left locale reverses
 * the tab order.
 */
package com.ai.fly.user.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ai.fly.base.service.CommonService;
import com.ai.fly.base.wup.VF.FavorMomentListReq;
import com.ai.fly.base.wup.VF.FavorMomentListRsp;
import com.ai.fly.base.wup.VF.MomentListReq;
import com.ai.fly.base.wup.VF.MomentListRsp;
import com.ai.fly.base.wup.VF.MomentWrap;
import com.ai.fly.journey.AppServersOnThisMachine;
import com.ai.fly.user.R;
import com.ai.fly.user.homepage.adapter.VideoListPagerAdapter;
import com.ai.fly.video.VideoService;
import com.ai.fly.video.preview.VideoPreviewActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ProxySelector;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import tv.athena.core.axis.Axis;

@RunWith(RobolectricTestRunner.class)
public class VideoListFragmentTest {
    /**
     * Started in serve and stopped in stop, one per test.
     */
    private HttpServer server;
    /**
     * The proxy selector that was in place before the test, put back in stop.
     */
    private ProxySelector defaultProxies;

    @After
    public void stop() {
        // Stops the server with no delay for open exchanges.
        server.stop(0);
        ProxySelector.setDefault(defaultProxies);
        Axis.Companion.destroyService(CommonService.class);
        Axis.Companion.destroyService(VideoService.class);
    }

    /** The WUP server on this machine: each list holds one moment of the asked user, whose id tells which list it was. */
    @Before
    public void serve() throws Exception {
        server = AppServersOnThisMachine.serve(exchange -> {
            // Tag 1 of the request holds the function name and tag 3 the request struct. The
            // answer writes 0 at tag 0, then the response at tag 1.
            JceInputStream in = new JceInputStream(exchange.getRequestBody().readAllBytes());
            String function = in.readString(1, false);
            MomentWrap moment = new MomentWrap();
            JceOutputStream os = new JceOutputStream();
            os.write(0, 0);
            if ("getMomentList".equals(function)) {
                MomentListReq req = (MomentListReq) in.read(new MomentListReq(), 3, false);
                // The moment id echoes the request's iType and the uid echoes lExtId, so the test
                // can tell which list asked and for whom.
                moment.lMomId = req.iType;
                moment.lUid = req.lExtId;
                os.write(new MomentListRsp("", new ArrayList<>(List.of(moment)), -1), 1);
            } else if ("getFavorMomentList".equals(function)) {
                FavorMomentListReq req = (FavorMomentListReq) in.read(new FavorMomentListReq(), 3, false);
                // The favour list request carries no type, so its moment gets the fixed id 9.
                moment.lMomId = 9;
                moment.lUid = req.lExId;
                os.write(new FavorMomentListRsp("", new ArrayList<>(List.of(moment)), -1), 1);
            }
            // A function name other than the two above is answered with only the tag-0 value.
            return os.toByteArray();
        });
        // The app's servers (hosts under .example) are this server. VideoService takes its client
        // when it is made, so it is made again over it, with CommonService.
        defaultProxies = AppServersOnThisMachine.proxyTo(server.getAddress());
        Axis.Companion.destroyService(VideoService.class);
        Axis.Companion.destroyService(CommonService.class);
    }

    @Test
    public void aUsersPageListsTheirVideosCustomizedAndLikedAndATapOpensThePreview() throws Exception {
        // Opens the page for uid 42, which every list request should echo back.
        UserHomepageActivity activity = Robolectric.buildActivity(UserHomepageActivity.class,
                new Intent().putExtra("ext_uid", 42L)).setup().get();
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.user_homepage_container);
        Map<Integer, RecyclerView> lists = new HashMap<>();
        // Polls up to 250 rounds of 20 ms. A tab counts once its adapter holds data, keyed by its
        // "ext_tab" argument, and the loop stops when all three tabs have data.
        for (int i = 0; i < 250 && lists.size() < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            for (Fragment tab : page.getChildFragmentManager().getFragments()) {
                RecyclerView list = tab.requireView().findViewById(R.id.mRv);
                if (!((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().isEmpty()) {
                    lists.put(tab.requireArguments().getInt("ext_tab"), list);
                }
            }
        }
        // Videos ask for type 1, customized for type 3, liked for the favour list; all of uid 42.
        long[] expected = {1, 3, 9};
        // Tab 0 expects id 1, tab 1 expects id 3 and tab 2 expects id 9.
        for (int tab = 0; tab < 3; tab++) {
            MomentWrap moment = (MomentWrap) ((BaseQuickAdapter<?, ?>) lists.get(tab).getAdapter()).getData().get(0);
            assertEquals(expected[tab], moment.lMomId);
            assertEquals(42L, moment.lUid);
        }

        RecyclerView liked = lists.get(2);
        // Measuring and laying out the list makes it create its item views, so getChildAt(0) has a
        // row to click.
        liked.measure(0, 0);
        liked.layout(0, 0, 480, 800);
        liked.getChildAt(0).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(9L, preview.getLongExtra("key_cur_sel_id", 0));
        assertEquals(42L, preview.getLongExtra("key_ext_id", 0));
        assertEquals("source_from_favor", preview.getStringExtra("key_source"));
        // The next-id extra must be negative.
        assertTrue(preview.getLongExtra("key_ext_next_id", 0) < 0);
    }

    @Test
    public void rightToLeftLanguagesPutTheLikedPageFirst() {
        // Only created, not set up; it just supplies a fragment manager to the adapter.
        UserHomepageActivity activity = Robolectric.buildActivity(UserHomepageActivity.class).get();
        Locale locale = Locale.getDefault();
        // Switches to Arabic and restores the old locale in finally, so later tests keep their
        // default.
        Locale.setDefault(new Locale("ar"));
        try {
            VideoListPagerAdapter adapter = new VideoListPagerAdapter(42L, activity.getSupportFragmentManager());
            // Under a right-to-left locale, position 0 holds the liked tab (2) and position 2
            // holds the videos tab (0).
            assertEquals(2, adapter.getItem(0).requireArguments().getInt("ext_tab"));
            assertEquals(0, adapter.getItem(2).requireArguments().getInt("ext_tab"));
        } finally {
            Locale.setDefault(locale);
        }
    }
}
