/*
 * RxJava helpers. One is a transformer that subscribes on the I/O scheduler and delivers on the
 * Android main thread. Another runs a CancellableTask after an optional delay. The third installs
 * a global handler for errors that have no subscriber to take them.
 */
package app.download.rx;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.IOException;
import java.net.SocketException;
import java.util.concurrent.TimeUnit;

public class TaskRunner {
    public static <T> ObservableTransformer<T, T> ioToMainTransformer() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
            }
        };
    }

    public static <T> void execute(final CancellableTask<T> task) {
        executeDelayed(task, 0);
    }

    public static <T> void executeDelayed(final CancellableTask<T> task, long delayInMillis) {
        executeWithDelay(task, delayInMillis, TimeUnit.MILLISECONDS);
    }

    /**
     * Observable.delay without a scheduler waits on the computation scheduler, so onStart runs
     * there once the delay is up. observeOn then moves delivery to the main thread, where
     * onFinished runs. doOnSubscribe runs on the calling thread during subscribe(), so
     * task.disposable is already set when execute returns, and an immediate cancel() stops the
     * task. Errors thrown by onStart or onFinished only reach printStackTrace.
     */
    public static <T> void executeWithDelay(final CancellableTask<T> task, long delay, TimeUnit unit) {
        Observable.just(task)
                .delay(delay, unit)
                .doOnNext(new Consumer<CancellableTask<T>>() {
                    @Override
                    public void accept(CancellableTask<T> task) throws Exception {
                        task.onStart();
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        task.setDisposable(disposable);
                    }
                })
                .subscribe(new Consumer<CancellableTask>() {
                    @Override
                    public void accept(CancellableTask task) throws Exception {
                        task.onFinished();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * The handler is process-wide, so it only needs to be installed once, before work that could
     * fail with no subscriber. UndeliverableException is unwrapped to its cause first. I/O, socket
     * and interrupt errors are dropped. NullPointerException, IllegalArgumentException and
     * IllegalStateException are sent to the current thread's uncaught-exception handler. Any other
     * type falls through and is dropped with no trace.
     */
    public static void installErrorHandler() {
        // Skipped when an error handler is already set or the plugins are locked down.
        if (RxJavaPlugins.getErrorHandler() != null || RxJavaPlugins.isLockdown()) {
            return;
        }

        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                if (e instanceof UndeliverableException) {
                    e = e.getCause();
                }
                if ((e instanceof IOException) || (e instanceof SocketException)) {
                    return;
                }
                if (e instanceof InterruptedException) {
                    return;
                }
                if ((e instanceof NullPointerException) || (e instanceof IllegalArgumentException)) {
                    Thread.currentThread().getUncaughtExceptionHandler()
                            .uncaughtException(Thread.currentThread(), e);
                    return;
                }
                if (e instanceof IllegalStateException) {
                    Thread.currentThread().getUncaughtExceptionHandler()
                            .uncaughtException(Thread.currentThread(), e);
                    return;
                }
            }
        });
    }
}
