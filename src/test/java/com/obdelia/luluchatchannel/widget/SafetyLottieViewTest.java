/*
 * Checks SafetyLottieView.loadComposition, which takes an Observable of parse results. A failed
 * parse leaves no composition and makes the view subscribe to the source once more, while a parsed
 * result becomes the view's composition. setUp replaces the io and main-thread schedulers with
 * trampoline, so the whole chain runs on the calling thread before loadComposition returns.
 * tearDown restores them so later tests are not affected.
 */
package com.obdelia.luluchatchannel.widget;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class SafetyLottieViewTest {

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void parsedAnimationIsShownAndAFailedLoadIsTriedOnceMore() {
        SafetyLottieView view = new SafetyLottieView(RuntimeEnvironment.getApplication());
        // Counts subscriptions to the source: a value of 2 means exactly one retry after the
        // failed result.
        AtomicInteger attempts = new AtomicInteger();
        view.loadComposition(Observable.fromCallable(() -> {
            attempts.incrementAndGet();
            // The JSON is cut short, so parsing yields a result with an error and no composition.
            return LottieCompositionFactory.fromJsonStringSync("{\"v\":\"5.5.2\",\"fr\":30", "broken");
        }));
        assertEquals(2, attempts.get());
        assertNull(view.getComposition());

        LottieResult<LottieComposition> parsed = LottieCompositionFactory.fromJsonStringSync(
                "{\"v\":\"5.5.2\",\"fr\":30,\"ip\":0,\"op\":60,\"w\":100,\"h\":100,\"layers\":[]}", "star");
        view.loadComposition(Observable.just(parsed));
        assertSame(parsed.getValue(), view.getComposition());
    }
}
