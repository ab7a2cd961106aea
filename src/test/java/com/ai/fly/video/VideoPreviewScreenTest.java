/*
 * Drives the video preview screen end to end under Robolectric. A tapped notification, an app link
 * and a direct service call each start VideoPreviewActivity, and the test then reads back the
 * pages of its ViewPager2; a favor request is checked through the item view model alone. Tests
 * swap VideoService through AxisTestServices with VideoServiceImpl subclasses that override one
 * network call, so the rest of the service runs as usual. Asynchronous answers are awaited by
 * polling with short sleeps while draining the main looper, where results are delivered.
 */
package com.ai.fly.video;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.ai.fly.base.wup.VF.MomentDetailRsp;
import com.ai.fly.base.wup.VF.MomentWrap;
import com.ai.fly.base.wup.VF.Notification;
import com.ai.fly.base.wup.VF.OperAdInfo;
import com.ai.fly.base.wup.VF.ReferInfo;
import com.ai.fly.base.wup.VF.PostMomentFavorRsp;
import com.ai.fly.base.wup.VF.VideoBase;
import com.ai.fly.biz.main.MainActivity;
import com.ai.fly.user.message.MessageActivity;
import com.ai.fly.user.message.MessageViewModel;
import com.ai.fly.user.message.NotificationResult;
import com.ai.fly.video.preview.VideoPreviewActivity;
import com.ai.fly.video.bean.FavorResult;
import com.ai.fly.video.preview.OperAdPreviewItemFragment;
import com.ai.fly.video.preview.VideoPreviewItemFragment;
import com.ai.fly.video.preview.VideoPreviewItemViewModel;
import com.dralavo.arch.repository.DataFrom;
import com.dralavo.net.wup.converter.WupResult;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.athena.core.axis.Axis;
import tv.athena.core.axis.AxisTestServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoPreviewScreenTest {

    @After
    public void tearDown() {
        // Without this, a stub put by one test is what Axis hands the next one, and the first
        // test's check for a plain VideoServiceImpl would fail.
        Axis.Companion.destroyService(VideoService.class);
    }

    @Test
    public void aMessageOpensThePreviewOfItsMomentThroughTheVideoService() throws Exception {
        // This is checked before the stub is put, so it shows what Axis builds by default.
        assertTrue(Axis.Companion.getService(VideoService.class) instanceof VideoServiceImpl);
        MomentWrap moment = new MomentWrap();
        moment.lMomId = 5;
        // 1200 favors must render as "1.2K" on the preview page, as asserted at the end.
        moment.iFavorNum = 1200;
        moment.tVideo = new VideoBase();
        moment.tVideo.sVideoUrl = "http://v.test/5.mp4";
        // The server's detail answer comes from this service; everything else is VideoServiceImpl's.
        AxisTestServices.put(VideoService.class, new VideoServiceImpl() {
            @Override
            public Observable<WupResult<MomentDetailRsp>> getMomentDetail(long lMomId) {
                WupResult<MomentDetailRsp> result = new WupResult<>();
                result.data = new MomentDetailRsp();
                result.data.tMomWrap = moment;
                return Observable.just(result);
            }
        });

        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        // The message list lives in the activity's first fragment, and its MessageViewModel is fed
        // directly instead of through a network load.
        Fragment page = messages.getSupportFragmentManager().getFragments().get(0);
        Notification notification = new Notification();
        notification.lMomId = 5;
        // Setting the LiveData on the test thread, which is the main thread here, makes the list
        // show one row for moment 5.
        ViewModelProviders.of(page).get(MessageViewModel.class).getNotificationResult()
                .setValue(new NotificationResult(Collections.singletonList(notification), 0L, -1L, DataFrom.NET));
        RecyclerView list = page.requireView().findViewById(com.ai.fly.user.R.id.mRv);
        // A zero measure spec is UNSPECIFIED. The layout into a 480 by 800 box is what creates the
        // row view that gets clicked.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();

        // The click does not open the preview itself: Robolectric only records the intent, and the
        // activity is built from it by hand.
        Intent opened = shadowOf(messages).getNextStartedActivity();
        assertEquals(VideoPreviewActivity.class.getName(), opened.getComponent().getClassName());
        VideoPreviewActivity preview = Robolectric.buildActivity(VideoPreviewActivity.class, opened).setup().get();
        ViewPager2 pager = preview.findViewById(R.id.viewpager2);
        // The detail answer arrives from the io thread.
        for (int i = 0; i < 100 && pager.getAdapter().getItemCount() == 0; i++) {
            // Sleeping lets the io thread finish, and idling then runs its result, posted to the
            // main looper, into the adapter. 100 rounds of 20 ms give about two seconds before the
            // count assertion fails.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, pager.getAdapter().getItemCount());
        // FragmentStateAdapter tags each page "f" plus its item id. The test expects that id to be
        // the moment id, so moment 5's page is "f5".
        Fragment item = preview.getSupportFragmentManager().findFragmentByTag("f5");
        assertTrue(item instanceof VideoPreviewItemFragment);
        assertEquals("1.2K", ((TextView) item.requireView().findViewById(R.id.favorNumberTv)).getText().toString());
    }

    /** The app's link to a moment (a push's or another app's) opens its preview, as its route's videoId names it. */
    @Test
    public void aLinkToAMomentOpensItsPreview() {
        // The route travels in MainActivity.EXTRA_VIA rather than as the intent's data. Its
        // videoId value, 5, is expected to end up as the preview's momentId.
        Intent link = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.EXTRA_VIA, "vfly://fly.ai.com/moment/preview?videoId=5");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        // Idling ensures any work MainActivity posts while handling the route has run before the
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPreviewActivity.class.getName(), opened.getComponent().getClassName());
        VideoPreviewActivity preview = Robolectric.buildActivity(VideoPreviewActivity.class, opened).setup().get();
        assertEquals(5, preview.momentId);
    }

    @Test
    public void aLikeTheServerRefusesComesBackAsFailedAndNoMomentSendsNone() throws Exception {
        // Every favor post is answered with code -3, which the view model is expected to report as
        // status 1.
        AxisTestServices.put(VideoService.class, new VideoServiceImpl() {
            @Override
            public Single<WupResult<PostMomentFavorRsp>> postMomentFavor(long lMomId, boolean isFavor) {
                WupResult<PostMomentFavorRsp> refused = new WupResult<>();
                refused.code = -3;
                return Single.just(refused);
            }
        });
        VideoPreviewItemViewModel viewModel = new VideoPreviewItemViewModel(RuntimeEnvironment.getApplication());
        // No moment has been set yet, so this favor must produce no FavorResult at all.
        viewModel.favor(true);
        assertNull(viewModel.getFavorResult().getValue());

        MomentWrap moment = new MomentWrap();
        moment.lMomId = 9;
        // With moment 9 set, the favor goes through the stubbed service off the main thread, and
        // the loop below waits up to about two seconds for it.
        viewModel.initMomentWrap(moment);
        viewModel.favor(true);
        for (int i = 0; i < 100 && viewModel.getFavorResult().getValue() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        FavorResult result = viewModel.getFavorResult().getValue();
        assertEquals(9, result.momId);
        assertTrue(result.isFavor);
        assertEquals(1, result.status);
    }

    @Test
    public void anOperatorsAdInTheListGetsTheAdPage() {
        MomentWrap ad = new MomentWrap();
        ad.lMomId = 3;
        // The wrap type together with the attached tOperAd is what the test expects to make the
        // preview use OperAdPreviewItemFragment for this page.
        ad.iWrapType = 1;
        ad.tOperAd = new OperAdInfo();
        ad.tOperAd.iType = 2;
        ad.tOperAd.tReferral = new ReferInfo();
        // 2500 downloads must render as "2.5K" on the ad page.
        ad.tOperAd.tReferral.iDownloadNum = 2500;
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The service from Axis, not a stub, opens the preview here. Its arguments only need to
        // carry the one-item list for this check.
        Axis.Companion.getService(VideoService.class).startVideoPreviewActivity(caller,
                Collections.singletonList(ad), 3, 0, "source_from_popular", "enter_from_popular", -1);

        Intent opened = shadowOf(caller).getNextStartedActivity();
        VideoPreviewActivity preview = Robolectric.buildActivity(VideoPreviewActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The ad's page is found under "f3", matching its lMomId of 3.
        Fragment item = preview.getSupportFragmentManager().findFragmentByTag("f3");
        assertTrue(item instanceof OperAdPreviewItemFragment);
        assertEquals("2.5K", ((TextView) item.requireView().findViewById(R.id.downloadNumberTv)).getText().toString());
    }
}
