/*
 * Implements the analytics StatisticApi by forwarding each event to a ReportService, which is
 * looked up through Axis at call time. Every reporting method sends an event id and an optional
 * value string and subscribes on the RxJava io scheduler, so the caller is not blocked. It logs
 * the returned integer code through AppLog and prints any error's stack trace. initialize and
 * release have empty bodies.
 */
package com.ai.fly.base.statistic;

import android.content.Context;

import com.ai.fly.base.service.ReportService;
import com.dralavo.log.AppLog;

import java.util.HashMap;

import analytics.StatisticApi;
import io.reactivex.schedulers.Schedulers;
import tv.athena.core.axis.Axis;

public class StatisticReporter implements StatisticApi {

    public Context context;

    public StatisticReporter(Context context) {
        this.context = context;
    }

    @Override
    public void initialize(Context context) {
    }

    @Override
    public void onEvent(String eventName) {
        // The service is fetched on every call rather than cached; if Axis returns null, the event
        // is dropped with no log or error.
        ReportService reportService = Axis.Companion.getService(ReportService.class);
        if (reportService != null) {
            // Sends no value. The returned Disposable is not kept, so the request cannot be
            // cancelled from here and completes or fails on an io thread.
            reportService.reportEvent(eventName, null)
                    .subscribeOn(Schedulers.io())
                    .subscribe(StatisticReporter::logStatusCode, StatisticReporter::printThrowable);
        }
    }

    @Override
    public void reportEvent(String eventId, String eventValue) {
        ReportService reportService = Axis.Companion.getService(ReportService.class);
        if (reportService != null) {
            reportService.reportEvent(eventId, eventValue)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new LogCodeConsumer(), new StackTraceConsumer());
        }
    }

    @Override
    public void reportEventWithContext(Context context, String eventId, String eventValue) {
        // The context argument is not passed on, so this behaves the same as reportEvent.
        ReportService reportService = Axis.Companion.getService(ReportService.class);
        if (reportService != null) {
            reportService.reportEvent(eventId, eventValue)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new LogCodeConsumer(), new StackTraceConsumer());
        }
    }

    @Override
    public void reportEventWithParams(String eventId, String eventValue,
                                      HashMap<String, String> params) {
        ReportService reportService = Axis.Companion.getService(ReportService.class);
        if (reportService != null) {
            // the params map replaces eventValue as the reported value
            reportService.reportEvent(eventId, StatisticUtils.mapToString(params))
                    .subscribeOn(Schedulers.io())
                    .subscribe(new LogCodeConsumer(), new StackTraceConsumer());
        }
    }

    @Override
    public void release(Context context) {
    }

    /**
     * Gives the same output as LogCodeConsumer and is used by onEvent as a method reference.
     */
    public static void logStatusCode(Integer code) throws Exception {
        AppLog.log("code:::" + code);
    }

    /**
     * Mirrors StackTraceConsumer: null throwables are ignored.
     */
    public static void printThrowable(Throwable t) throws Exception {
        if (t != null) {
            t.printStackTrace();
        }
    }
}
