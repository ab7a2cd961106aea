package com.template.util.retrofithttpclient.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RxSchedulerUtilTest {
    private final TestScheduler clock = new TestScheduler();
    private final List<String> steps = new ArrayList<>();

    @Before
    public void runSchedulersInTestOrder() {
        RxJavaPlugins.reset();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void resetSchedulers() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    private RxTask<Integer> recordingTask() {
        return new RxTask<Integer>(0) {
            @Override
            public void doOnRxIOThread() {
                steps.add("io");
            }

            @Override
            public void doOnRxUIThread() {
                steps.add("ui");
            }
        };
    }

    @Test
    public void taskRunsItsIoPartThenItsUiPartAfterTheDelay() {
        RxSchedulerUtil.doTask(recordingTask(), 500);
        clock.advanceTimeBy(499, TimeUnit.MILLISECONDS);
        assertEquals(0, steps.size());
        clock.advanceTimeBy(1, TimeUnit.MILLISECONDS);
        assertEquals("[io, ui]", steps.toString());
    }

    @Test
    public void cancelledTaskNeverRuns() {
        RxTask<Integer> task = recordingTask();
        RxSchedulerUtil.doTask(task, 500);
        task.cancel();
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        assertEquals(0, steps.size());
    }

    @Test
    public void lateNetworkErrorsAreSwallowedAndTheHandlerIsKept() {
        RxSchedulerUtil.setRxJavaErrorHandler();
        assertNotNull(RxJavaPlugins.getErrorHandler());
        RxJavaPlugins.onError(new UndeliverableException(new IOException("closed")));
        RxJavaPlugins.onError(new InterruptedException());
    }
}
