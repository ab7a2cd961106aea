package com.template.list.home.playhead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ai.fly.base.service.CommonService;
import com.ai.fly.biz.main.MainActivity;
import com.ai.fly.journey.AppServersOnThisMachine;
import com.ai.fly.material.home.MaterialHomeService;
import com.sun.net.httpserver.HttpServer;
import com.template.list.R;
import com.yy.mobile.util.pref.SharedPrefUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.net.ProxySelector;
import java.nio.charset.StandardCharsets;

import material.home.MaterialHomeServiceImpl;
import mt.service.appsflyer.IDeeplinkService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.athena.core.axis.Axis;
import tv.athena.core.axis.AxisTestServices;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayHeadFragmentTest {

    private HttpServer server;
    private ProxySelector defaultProxies;

    @After
    public void tearDown() {
        server.stop(0);
        ProxySelector.setDefault(defaultProxies);
        Axis.Companion.destroyService(MaterialHomeService.class);
        Axis.Companion.destroyService(IDeeplinkService.class);
        Axis.Companion.destroyService(CommonService.class);
        SharedPrefUtils.remove("PREF_PLAY_BANNER_NEW");
    }

    /**
     * The PHP server on this machine answers one banner and two entrances by the r= query (without
     * withBannerList, a banner answer that holds no list); Axis gets the home service's play-head
     * copy, over the app's own client.
     */
    private MainActivity serveBannersAndEntrances(boolean withBannerList) throws Exception {
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "banner.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String item = "{\"text\":\"%s\",\"img\":\"" + image.getAbsolutePath() + "\",\"url\":\"\",\"id\":\"%s\",\"keyword\":\"%s\"}";
        String banners = !withBannerList ? "{\"code\":0,\"data\":{}}"
                : "{\"code\":0,\"data\":{\"banner\":[" + String.format(item, "b1", "1", "") + "," + String.format(item, "b2", "4", "x,Fun") + "]}}";
        String entrances = "{\"code\":0,\"data\":[" + String.format(item, "e1", "2", "") + "," + String.format(item, "e2", "3", "") + "]}";
        server = AppServersOnThisMachine.serve(exchange -> {
            String query = String.valueOf(exchange.getRequestURI().getQuery());
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            return (query.contains("GetBannerCate") ? banners : query.contains("getEntrance") ? entrances
                    : "{\"code\":-1}").getBytes(StandardCharsets.UTF_8);
        });
        // The app's servers (hosts under .example) are reached through a proxy on this machine: this test's server.
        defaultProxies = AppServersOnThisMachine.proxyTo(server.getAddress());
        Axis.Companion.destroyService(CommonService.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AxisTestServices.put(MaterialHomeService.class, new MaterialHomeServiceImpl());
        return activity;
    }

    private static void await(RecyclerView list, ViewPager pager) throws InterruptedException {
        for (int i = 0; i < 250 && (list.getAdapter().getItemCount() == 0 || (pager != null && pager.getAdapter().getCount() == 0)); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The play head fetches its banners and entrances, waits for their images and then shows them;
     * a banner whose keywords hold the deep link's tag, in any case, comes first.
     */
    @Test
    public void remoteBannersAndEntrancesAreShownOnceTheirImagesLoad() throws Exception {
        MainActivity activity = serveBannersAndEntrances(true);
        AxisTestServices.put(IDeeplinkService.class, Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{IDeeplinkService.class}, (proxy, method, args) -> method.getName().equals("getTag") ? "FUN" : null));
        PlayHeadFragment fragment = new PlayHeadFragment();
        activity.getSupportFragmentManager().beginTransaction()
                .add(com.ai.fly.R.id.main_container, fragment).commitNow();
        RecyclerView bannerList = fragment.getView().findViewById(R.id.play_banner);
        ViewPager content = fragment.getView().findViewById(R.id.play_content);
        await(bannerList, content);

        assertEquals(2, bannerList.getAdapter().getItemCount());
        assertEquals("b2", ((PlayBannerRecyclerAdapter) bannerList.getAdapter()).getData().get(0).text);
        assertTrue(content.getAdapter().getCount() > 0);
        assertTrue(SharedPrefUtils.getString("PREF_PLAY_CONTENT_NEW", "").contains("e2"));
    }

    /**
     * A banner answer without its list is taken as no banners: the entrances are still shown, and
     * the next start still reads what was stored.
     */
    @Test
    public void aBannerAnswerWithoutItsListStillShowsTheEntrances() throws Exception {
        MainActivity activity = serveBannersAndEntrances(false);
        PlayHeadFragment fragment = new PlayHeadFragment();
        activity.getSupportFragmentManager().beginTransaction()
                .add(com.ai.fly.R.id.main_container, fragment).commitNow();
        ViewPager content = fragment.getView().findViewById(R.id.play_content);
        // Waits for both answers: the banner one has been handled once its list is stored.
        for (int i = 0; i < 250 && (content.getAdapter().getCount() == 0
                || SharedPrefUtils.getString("PREF_PLAY_BANNER_NEW", "").isEmpty()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(content.getAdapter().getCount() > 0);

        PlayHeadFragment next = new PlayHeadFragment();
        activity.getSupportFragmentManager().beginTransaction()
                .add(com.ai.fly.R.id.main_container, next).commitNow();
        assertEquals(0, ((RecyclerView) next.getView().findViewById(R.id.play_banner)).getAdapter().getItemCount());
    }

    /** The other version's play head shows the same remote banners in its one row. */
    @Test
    public void theNewPlayHeadShowsTheRemoteBanners() throws Exception {
        MainActivity activity = serveBannersAndEntrances(true);
        PlayHeadFragmentNew fragment = new PlayHeadFragmentNew();
        activity.getSupportFragmentManager().beginTransaction()
                .add(com.ai.fly.R.id.main_container, fragment).commitNow();
        RecyclerView bannerList = fragment.getView().findViewById(R.id.play_banner_new);
        await(bannerList, null);

        assertEquals(2, bannerList.getAdapter().getItemCount());
    }
}
