/*
 * Tests the share service in three ways: the order of share targets it remembers across starts, a
 * target whose app is not installed, and the WhatsApp result listeners. The service keeps the last
 * shared target first. A recreated service, made by destroying it and asking Axis again, must read
 * back the same order. The dialog test drives VideoShareBottomDialogFragment through a laid-out
 * RecyclerView. The listener test feeds activity results into FeedbackActivity and records, by
 * name, which listener heard what.
 */
package com.ai.fly.base.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ai.fly.base.bean.WhatsAppShareListener;
import com.ai.fly.base.wup.VF.MomentWrap;
import com.ai.fly.base.wup.VF.VideoBase;
import com.ai.fly.settings.FeedbackActivity;
import com.ai.fly.video.R;
import com.ai.fly.video.share.VideoShareBottomDialogFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.dialog.ShareIntentKt;
import tv.athena.core.axis.Axis;

@RunWith(RobolectricTestRunner.class)
public class ShareServiceImplTest {

    /** The file provider keeps its roots, this test's folders, in a static that outlives the test. */
    @After
    public void tearDown() throws ReflectiveOperationException {
        // Destroying the service makes each test start from a new instance.
        Axis.Companion.destroyService(ShareService.class);
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @Test
    public void theLastSharedTargetLeadsAcrossStartsAndALeftOutTargetIsNotListed() {
        ShareService service = Axis.Companion.getService(ShareService.class);
        service.saveShareList("Messenger");
        service.saveShareList("WhatsApp");
        // Nothing but a target's own name moves the order.
        service.saveShareList(null);
        // Twitter is not one of the listed targets, so saving it neither moves WhatsApp from the
        // front nor adds an entry.
        service.saveShareList("Twitter");
        // The next start makes the service again.
        Axis.Companion.destroyService(ShareService.class);
        service = Axis.Companion.getService(ShareService.class);
        // WhatsApp, saved last, comes first, then Messenger, saved before it, and after them the
        // targets that were never saved.
        assertEquals(Arrays.asList("WhatsApp", "Messenger", "Tiktok", "Instagram", "Facebook", "Other"),
                service.getShareList(null));
        // The result page leaves TikTok out for a picture, and takes it out of the list it gets.
        List<String> forAPicture = service.getShareList(Collections.singletonList("Tiktok"));
        assertEquals(Arrays.asList("WhatsApp", "Messenger", "Instagram", "Facebook", "Other"), forAPicture);
        // The caller may change the returned list; removing from it must not throw.
        forAPicture.remove("Other");
    }

    @Test
    public void aTargetWhoseAppIsMissingSharesNothingAndKeepsItsPlace() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MomentWrap mine = new MomentWrap();
        mine.lMomId = 3;
        mine.tVideo = new VideoBase();
        mine.tVideo.sVideoUrl = "http://127.0.0.1:9/3.mp4";
        VideoShareBottomDialogFragment.show(host.getSupportFragmentManager(), "enter_from_me", mine);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView targets = host.getSupportFragmentManager().findFragmentByTag("VideoShareBottomDialogFragment")
                .requireView().findViewById(R.id.shareRecycler);
        // Measuring and laying out the list creates its row views, so getChildAt(1) has a row to
        // click.
        targets.measure(0, 0);
        targets.layout(0, 0, 800, 200);
        // The adapter item at position 1 is WhatsApp, the row clicked next.
        assertEquals("WhatsApp", ((BaseQuickAdapter<?, ?>) targets.getAdapter()).getData().get(1));
        targets.getChildAt(1).findViewById(R.id.shareLl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric's package manager has no WhatsApp installed, so the click shows this toast
        // and starts no activity.
        assertEquals("WhatsApp is not installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());
        // The failed share did not move WhatsApp to the front: the service's list still has
        // Instagram at position 1.
        assertEquals("Instagram", Axis.Companion.getService(ShareService.class).getShareList(null).get(1));
    }

    @Test
    public void aWhatsAppShareForAResultTellsItsListenersUntilTheyLeave() {
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ShareService service = Axis.Companion.getService(ShareService.class);
        List<String> heard = new ArrayList<>();
        WhatsAppShareListener staying = listener(heard, "staying", null);
        service.registerWhatsAppShareListener(staying);
        // The same listener is registered twice, yet the expected log has one line per result for
        // it, so the second registration adds no extra call.
        service.registerWhatsAppShareListener(staying);
        // Like the screens that share to WhatsApp, this one leaves once it has heard the result.
        service.registerWhatsAppShareListener(listener(heard, "leaving", service));

        Uri video = Uri.parse("content://com.ai.fly.fileprovider/cache/mine.mp4");
        ShareIntentKt.shareUriToWhatsApp(screen, video, null);
        Intent shared = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.whatsapp", shared.getPackage());
        // RESULT_OK for the WhatsApp request counts as a success for both listeners, and the
        // leaving one then unregisters itself inside the callback.
        shadowOf(screen).receiveResult(shared, Activity.RESULT_OK, null);
        ShareIntentKt.shareUriToWhatsApp(screen, video, null);
        // This cancel reaches only the staying listener, because the leaving one is gone, and the
        // log gains "staying failed WA".
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        // Another request's result is no WhatsApp share.
        screen.startActivityForResult(new Intent(Intent.ACTION_PICK), 1224);
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, null);
        service.unRegisterWhatsAppShareListener(staying);
        ShareIntentKt.shareUriToWhatsApp(screen, video, null);
        // With both listeners gone, this successful share adds nothing to the log.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, null);

        assertEquals(Arrays.asList("staying shared WA", "leaving shared WA", "staying failed WA"), heard);
    }

    /**
     * Builds a listener that logs "name shared channel" or "name failed channel" into heard; when
     * given a service, it unregisters itself on its first result of either kind.
     */
    private static WhatsAppShareListener listener(List<String> heard, String name, ShareService leavesFrom) {
        return new WhatsAppShareListener() {
            @Override
            public void onShareSuccess(int shareFrom, String shareChannel) {
                heard.add(name + " shared " + shareChannel);
                if (leavesFrom != null) {
                    leavesFrom.unRegisterWhatsAppShareListener(this);
                }
            }

            @Override
            public void onShareFail(int shareFrom, String shareChannel) {
                heard.add(name + " failed " + shareChannel);
                if (leavesFrom != null) {
                    leavesFrom.unRegisterWhatsAppShareListener(this);
                }
            }
        };
    }
}
