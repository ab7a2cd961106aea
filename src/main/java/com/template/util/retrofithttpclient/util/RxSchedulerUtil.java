/*
 * Runs an RxTask in two phases, a background step and then a main-thread step, after an optional
 * delay. It also offers a transformer that moves any Observable's subscription to the io scheduler
 * and its results to the Android main thread. The three doTask overloads all funnel into the
 * (task, time, unit) form, which defaults to no delay and milliseconds. setRxJavaErrorHandler
 * installs a process-wide RxJava error hook that decides which stray errors are rethrown to the
 * thread's handler.
 */
package com.template.util.retrofithttpclient.util;

import io.reactivex.exceptions.UndeliverableException;

import java.io.IOException;
import java.net.SocketException;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

public class RxSchedulerUtil {

    /**
     * 实现异步下调起，UI线程刷新
     */
    public static <T> void doTask(final RxTask<T> rxTask) {
        doTask(rxTask,0);
    }

    public static void setRxJavaErrorHandler() {
        // Installs only when no handler exists and plugins aren't locked down, so a handler set
        // elsewhere is never overwritten and repeat calls do nothing.
        if (RxJavaPlugins.getErrorHandler() == null && !RxJavaPlugins.isLockdown())
            RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // Errors that reach no subscriber arrive wrapped, and unwrapping lets the type
                    // checks below see the real cause.
                    if (throwable instanceof UndeliverableException) {
                        throwable = throwable.getCause();
                    }
                    if ((throwable instanceof IOException) || (throwable instanceof SocketException)) {
                        // network errors are ignored
                        return;
                    }
                    if (throwable instanceof InterruptedException) {
                        // interruptions are ignored
                        return;
                    }
                    // Only these types and IllegalStateException below are rethrown; any other
                    // type reaches the end of accept and is dropped without a trace.
                    if ((throwable instanceof NullPointerException) || (throwable instanceof IllegalArgumentException)) {
                        // forwarded to the thread's uncaught exception handler
                        Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                        return;
                    }
                    if (throwable instanceof IllegalStateException) {
                        // forwarded to the thread's uncaught exception handler
                        Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                        return;
                    }
                }
            });
    }

    public static <T> void doTask(final RxTask<T> rxTask,long timeOut){
        doTask(rxTask,timeOut,TimeUnit.MILLISECONDS);
    }
    /**
     * 实现异步下调起，UI线程刷新
     * @param rxTask
     * @param timeOut 延迟执行的时间，单位由timeUnit指定
     */
    public static <T> void doTask(final RxTask<T> rxTask,long timeOut,TimeUnit timeUnit) {
        Observable.just(rxTask)
                .delay(timeOut,timeUnit)
                .doOnNext(new Consumer<RxTask<T>>() {
                    @Override
                    public void accept(RxTask<T> rxTask) throws Exception {
                        // Runs after the delay on a background scheduler thread; an exception here
                        // skips doOnRxUIThread and lands in the error consumer below.
                        rxTask.doOnRxIOThread();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Subscription happens on the calling thread, so the task holds its
                        // Disposable before any work starts, and disposing it cancels the pending
                        // chain.
                        rxTask.setDisposable(disposable);
                    }
                })
                .subscribe(new Consumer<RxTask>() {
                    @Override
                    public void accept(RxTask rxTask) throws Exception {
                        rxTask.doOnRxUIThread();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures from either phase end here and are only printed, so callers get
                        // no notification.
                        throwable.printStackTrace();
                    }
                });
    }
    /**
     * 实现异步线程下调起， UI线程刷新
     **/
    public static <T> ObservableTransformer<T, T> applyIO2MainSchedulersTransformer() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> observable) {
                return observable
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
