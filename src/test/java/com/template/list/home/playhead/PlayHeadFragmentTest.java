package com.template.list.home.playhead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ai.fly.base.service.CommonService;
import com.ai.fly.biz.main.MainActivity;
import com.ai.fly.material.home.MaterialHomeService;
import com.template.list.R;
import com.yy.mobile.util.pref.SharedPrefUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;

import material.home.MaterialHomeServiceImpl;
import mt.service.appsflyer.IDeeplinkService;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.RetrofitEx;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tv.athena.core.axis.Axis;
import tv.athena.core.axis.AxisTestServices;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayHeadFragmentTest {

    @After
    public void tearDown() {
        Axis.Companion.destroyService(MaterialHomeService.class);
        Axis.Companion.destroyService(IDeeplinkService.class);
        Axis.Companion.destroyService(CommonService.class);
    }

    /** Axis gets the home service's play-head copy, over a server answering one banner and two entrances. */
    private static MainActivity serveBannersAndEntrances() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        File image = new File(activity.getCacheDir(), "banner.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String item = "{\"text\":\"%s\",\"img\":\"" + image.getAbsolutePath() + "\",\"url\":\"\",\"id\":\"%s\",\"keyword\":\"%s\"}";
        String banners = "{\"code\":0,\"data\":{\"banner\":[" + String.format(item, "b1", "1", "") + "," + String.format(item, "b2", "4", "x,Fun") + "]}}";
        String entrances = "{\"code\":0,\"data\":[" + String.format(item, "e1", "2", "") + "," + String.format(item, "e2", "3", "") + "]}";
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> new Response.Builder()
                .request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.get("application/json"),
                        chain.request().url().toString().contains("GetBannerCate") ? banners : entrances)).build()).build();
        RetrofitEx retrofit = new RetrofitEx(new Retrofit.Builder().baseUrl("http://localhost/").client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create()).build());
        CommonService common = Axis.Companion.getService(CommonService.class);
        AxisTestServices.put(CommonService.class, Proxy.newProxyInstance(PlayHeadFragmentTest.class.getClassLoader(),
                new Class[]{CommonService.class}, (proxy, method, args) -> method.getName().equals("getRetrofit")
                        ? retrofit : method.invoke(common, args)));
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
        MainActivity activity = serveBannersAndEntrances();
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

    /** The other version's play head shows the same remote banners in its one row. */
    @Test
    public void theNewPlayHeadShowsTheRemoteBanners() throws Exception {
        MainActivity activity = serveBannersAndEntrances();
        PlayHeadFragmentNew fragment = new PlayHeadFragmentNew();
        activity.getSupportFragmentManager().beginTransaction()
                .add(com.ai.fly.R.id.main_container, fragment).commitNow();
        RecyclerView bannerList = fragment.getView().findViewById(R.id.play_banner_new);
        await(bannerList, null);

        assertEquals(2, bannerList.getAdapter().getItemCount());
    }
}
