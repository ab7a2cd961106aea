/*
 * These tests cover several video-module pieces. The short-link service should build its request
 * on the Retrofit that CommonService gives for the PHP server. Moment-list merging should drop
 * repeats and ad wraps with no ad. Delete results should toast only for success or failure. A
 * confirmed delete event should run through a stubbed StatusVideoService, and a saved download
 * should not be fetched twice. Stub services go into Axis's registry through AxisTestServices or
 * by reflection on AxisCenter.mCenter, and tearDown destroys them so later tests build their own.
 */
package com.ai.fly.video;

import android.os.Looper;

import com.ai.fly.base.repository.ServerApiType;
import com.ai.fly.base.service.CommonService;
import com.ai.fly.base.wup.VF.MomentWrap;
import com.ai.fly.base.wup.VF.OperAdInfo;
import com.ai.fly.video.bean.shortlink.ShortLinkResponse;
import com.ai.fly.video.event.MomentDeleteEvent;
import com.ai.fly.video.look.DeleteResultObserver;
import com.ai.fly.video.look.VideoLookItemViewModel;
import com.ai.fly.video.look.VideoLookViewModel;
import com.app.base.event.data.PlayerAbnormalOperation;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;

import com.dralavo.net.wup.converter.WupResult;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.RetrofitEx;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import tv.athena.core.axis.Axis;
import tv.athena.core.axis.AxisCenter;
import tv.athena.core.axis.AxisTestServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoPartTest {

    @After
    public void tearDown() {
        Axis.Companion.destroyService(CommonService.class);
        Axis.Companion.destroyService(ShortLinkService.class);
        Axis.Companion.destroyService(StatusVideoService.class);
    }

    @Test
    public void shortLinkServiceAsksThePhpServerForTheLinkOfAVideo() throws Exception {
        // A one-element array, so the interceptor lambda can record the URL it saw.
        String[] asked = new String[1];
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            asked[0] = chain.request().url().toString();
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200)
                    .message("OK").body(ResponseBody.create(MediaType.get("application/json"),
                            "{\"code\":0,\"data\":{\"url\":\"http://s.lnk/a\",\"share_text\":\"Look\"}}")).build();
        }).build();
        RetrofitEx retrofit = new RetrofitEx(new Retrofit.Builder().baseUrl("http://localhost/").client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create()).build());
        // The proxy returns the Retrofit only when asked for ServerApiType.PHP and null otherwise,
        // so the expected URL shows the service asked for the PHP server.
        CommonService commonService = (CommonService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{CommonService.class},
                (proxy, method, args) -> args[0] == ServerApiType.PHP ? retrofit : null);
        Field center = AxisCenter.class.getDeclaredField("mCenter");
        center.setAccessible(true);
        AxisTestServices.put(CommonService.class, commonService);

        ShortLinkResponse response = Axis.Companion.getService(ShortLinkService.class)
                .getShortLink(ShortLinkService.TYPE_VIDEO, "12").blockingGet();

        // TYPE_VIDEO appears as type=2, and the video id 12 as af_dp.
        assertEquals("http://localhost/index.php?r=web/createShortLink&type=2&af_dp=12", asked[0]);
        assertEquals("http://s.lnk/a", response.getData().getShortUrl());
        assertEquals("Look", response.getData().getShareText());
    }

    @Test
    public void mergingMomentsDropsNewCopiesOfWhatWasShownAndOldDuplicates() {
        // The ad's key in the shown set is "3-1700", its type and timestamp joined by a dash.
        MomentWrap shown = moment(1), other = moment(2), fresh = moment(3), ad = ad(3, 1700);
        // Not refreshing: the new copy of id 1 is dropped because id 1 was shown, and the new ad
        // is dropped because its key was shown. The remaining new moment goes before the old list.
        List<MomentWrap> merged = MomentListMerger.INSTANCE.mergeMomentLists(false,
                Arrays.asList(shown, other, ad), Arrays.asList(moment(1), fresh, ad(3, 1700)),
                Collections.singleton(1L), new HashSet<>(Collections.singletonList("3-1700")));
        assertEquals(Arrays.asList(fresh, shown, other, ad), merged);

        // With the first argument true and empty sets, the result holds the old list with its
        // later duplicate of id 1 removed, and the new moment does not appear.
        List<MomentWrap> refreshed = MomentListMerger.INSTANCE.mergeMomentLists(true,
                Arrays.asList(shown, moment(1), other), Collections.singletonList(fresh),
                Collections.emptySet(), Collections.emptySet());
        assertEquals(Arrays.asList(shown, other), refreshed);
        // Id 2 sits at index 1, and a null list gives -1.
        assertEquals(1, MomentListMerger.INSTANCE.indexOfMoment(refreshed, 2));
        assertEquals(-1, MomentListMerger.INSTANCE.indexOfMoment(null, 2));
    }

    @Test
    public void anOperationAdWrapWithoutItsAdIsLeftOutOfTheMerge() {
        MomentWrap shown = moment(1), fresh = moment(2), noAd = new MomentWrap();
        // A wrap of type 1 with no tOperAd set is left out.
        noAd.iWrapType = 1;
        List<MomentWrap> merged = MomentListMerger.INSTANCE.mergeMomentLists(false,
                Arrays.asList(shown, noAd), Collections.singletonList(fresh),
                Collections.emptySet(), Collections.emptySet());
        assertEquals(Arrays.asList(fresh, shown), merged);
    }

    @Test
    public void aDeleteResultToastsSuccessOrFailureOnly() {
        // State 0 toasts "Deleted" and state 2 toasts "Delete failed".
        DeleteResultObserver.INSTANCE.onChanged(new PlayerAbnormalOperation(0));
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        DeleteResultObserver.INSTANCE.onChanged(new PlayerAbnormalOperation(2));
        assertEquals("Delete failed", ShadowToast.getTextOfLatestToast());
        // Reset, so the null check below sees only toasts from state 1.
        ShadowToast.reset();
        DeleteResultObserver.INSTANCE.onChanged(new PlayerAbnormalOperation(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aConfirmedDeleteEventDeletesTheMomentAndAFailureLeavesIt() throws Exception {
        // The stub is put straight into Axis's map by reflection. It fails for a first argument of
        // 1 and succeeds for any other id.
        Field center = AxisCenter.class.getDeclaredField("mCenter");
        center.setAccessible(true);
        ((Map<Class<?>, Object>) center.get(null)).put(StatusVideoService.class,
                Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{StatusVideoService.class},
                        (proxy, method, args) -> (long) args[0] == 1 ? Observable.error(new Exception("gone"))
                                : Observable.just(new WupResult<>())));
        // Later posts on EventBus reach this view model, which is unregistered at the end so it
        // does not outlive the test.
        VideoLookViewModel viewModel = new VideoLookViewModel(RuntimeEnvironment.getApplication());
        MomentWrap failing = moment(1), deleted = moment(2);

        // An unconfirmed delete event does nothing.
        EventBus.getDefault().post(new MomentDeleteEvent(false, deleted));
        assertNull(viewModel.getStatusEvent().getValue());

        EventBus.getDefault().post(new MomentDeleteEvent(true, failing));
        // A confirmed delete sets state 3 at once, then state 1 on failure, with the moment left
        // unset.
        assertEquals(3, viewModel.getStatusEvent().getValue().getState());
        waitForState(viewModel, 1);
        assertEquals("Delete failed", viewModel.getStatusEvent().getValue().getMessage());
        assertNull(viewModel.getMomentData().getValue());

        // On success the state becomes 0 and the deleted moment is published.
        EventBus.getDefault().post(new MomentDeleteEvent(true, deleted));
        waitForState(viewModel, 0);
        assertEquals(deleted, viewModel.getMomentData().getValue());
        EventBus.getDefault().unregister(viewModel);
    }

    @Test
    public void aSavedDownloadIsNotStartedAgainButAFailedOneIs() throws Exception {
        // Counts calls. The first call fails, and later calls return a saved path.
        int[] asked = new int[1];
        Field center = AxisCenter.class.getDeclaredField("mCenter");
        center.setAccessible(true);
        ((Map<Class<?>, Object>) center.get(null)).put(StatusVideoService.class,
                Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{StatusVideoService.class},
                        (proxy, method, args) -> ++asked[0] == 1 ? Observable.error(new Exception("offline"))
                                : Observable.just(new android.util.Pair<>(true, "/sdcard/v.mp4"))));
        VideoLookItemViewModel viewModel = new VideoLookItemViewModel(RuntimeEnvironment.getApplication());
        // The first download fails, so the state's flag is false.
        viewModel.downloadMoment(moment(5));
        waitForDownload(viewModel, false);
        // A retry after the failure calls the service again and succeeds.
        viewModel.downloadMoment(moment(5));
        waitForDownload(viewModel, true);
        // Once saved, a new request reuses the saved state, so the service is called only twice in
        // all.
        viewModel.downloadMoment(moment(5));
        assertEquals("/sdcard/v.mp4", viewModel.getDownloadState().getValue().second);
        assertEquals(2, asked[0]);
    }

    /**
     * Polls up to 200 rounds of 10 ms until a download state with the wanted flag shows, then
     * asserts it.
     */
    private static void waitForDownload(VideoLookItemViewModel viewModel, boolean saved) throws InterruptedException {
        for (int i = 0; i < 200 && (viewModel.getDownloadState().getValue() == null
                || viewModel.getDownloadState().getValue().first != saved); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(saved, viewModel.getDownloadState().getValue().first);
    }

    /**
     * Polls up to 200 rounds of 10 ms until the status event reaches the wanted state, then
     * asserts it.
     */
    private static void waitForState(VideoLookViewModel viewModel, int state) throws InterruptedException {
        for (int i = 0; i < 200 && viewModel.getStatusEvent().getValue().getState() != state; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(state, viewModel.getStatusEvent().getValue().getState());
    }

    /**
     * A moment with only its id set.
     */
    private static MomentWrap moment(long id) {
        MomentWrap wrap = new MomentWrap();
        wrap.lMomId = id;
        return wrap;
    }

    /**
     * An operation-ad wrap, type 1, whose ad carries the given type and timestamp.
     */
    private static MomentWrap ad(int type, long timestamp) {
        MomentWrap wrap = new MomentWrap();
        wrap.iWrapType = 1;
        wrap.tOperAd = new OperAdInfo();
        wrap.tOperAd.iType = type;
        wrap.tOperAd.lTimestamp = timestamp;
        return wrap;
    }
}
