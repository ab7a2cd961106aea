/*
 * Checks how RewardAdManager reports ad loads made through AdSdk under Robolectric. With a context
 * set, a failed load reaches the preload listener before AdSdk's event listener, and a later show
 * reports a show failure. With no context, preloading produces no callback at all. Each test
 * records callbacks into one list in arrival order, so the assertions check order as well as
 * content.
 */
package ads.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.ads.api.event.AdEventListener;
import app.ads.api.listener.AdLoadListener;
import app.ads.gp.AdSdk;

@RunWith(RobolectricTestRunner.class)
public class RewardAdManagerTest {

    private final List<String> events = new ArrayList<>();

    /**
     * RewardAdManager and AdSdk are singletons, so their state and listeners are cleared here or
     * they would carry into the next test.
     */
    @After
    public void reset() {
        RewardAdManager.INSTANCE.reset();
        AdSdk.INSTANCE.setContext(null);
        AdSdk.INSTANCE.setEventListener(null);
    }

    @Test
    public void anUnfilledAdIsReportedAndCannotBeShown() {
        AdSdk.INSTANCE.setContext(RuntimeEnvironment.getApplication());
        AdSdk.INSTANCE.setEventListener(new AdEventListener() {
            public void onAdLoaded(String id) { events.add("event loaded"); }
            public void onAdLoadFailed(String id, int code, String msg) { events.add("event failed " + id + " " + code); }
            public void onAdShowFailed(String id, int code, String msg) { events.add("event show failed " + code); }
            public void onAdShowed(String id) { events.add("event showed"); }
        });
        RewardAdManager.INSTANCE.preloadAd("reward-unit", new AdLoadListener() {
            public void onAdLoaded(String id) { events.add("loaded"); }
            public void onAdLoadFailed(String id, int code, String msg) { events.add("failed " + id); }
        });
        // Runs the callbacks posted to the main looper, so the load result has arrived before
        // isLoaded is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(RewardAdManager.INSTANCE.isLoaded());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RewardAdManager.INSTANCE.show(activity, "reward-unit", null);
        // The preload listener's "failed" comes first, then the event listener's load failure with
        // code 3, then its show failure with code 10086 once show finds no loaded ad.
        assertEquals(List.of("failed reward-unit", "event failed reward-unit 3", "event show failed 10086"), events);
    }

    @Test
    public void nothingLoadsBeforeTheAdSdkHasAContext() {
        RewardAdManager.INSTANCE.preloadAd("reward-unit", new AdLoadListener() {
            public void onAdLoaded(String id) { events.add("loaded"); }
            public void onAdLoadFailed(String id, int code, String msg) { events.add("failed"); }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // Not even a failure is reported: without a context the preload ends silently.
        assertEquals(List.of(), events);
    }
}
