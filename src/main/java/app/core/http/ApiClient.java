/*
 * Downloads files over Retrofit with RxJava and keeps each download's subscription so callers can
 * cancel it by tag. One shared client builds the Retrofit instance and creates the download
 * service on first use. downloadObservable turns one URL into a stream that emits the (url, path)
 * pair. download runs that stream for a single file, and downloadAll merges several such streams
 * into one list. Each subscription is stored in onSubscribe under the caller's tag in pending and
 * in the composite disposables, and is removed when the download ends or when cancel or dispose is
 * called with that tag. Removing it from the composite disposes it, and that is what stops a
 * download.
 */
package app.core.http;

import android.util.Pair;

import com.template.util.http.OkhttpClientMgr;

import app.download.api.DownloadApi;
import app.download.progress.DownloadObservable;
import app.download.progress.ProgressCallback;
import app.download.progress.ProgressResponseBody;
import app.download.progress.ProgressSubscriber;
import app.download.rx.TaskRunner;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiClient {


    /**
     * Maps each tag to its latest subscription. A second putDisposable with the same tag replaces
     * the map entry, while the earlier disposable stays in the composite. Check-then-act steps on
     * this map hold its own lock.
     */
    public Map<Object, Disposable> pending = new ConcurrentHashMap<>();
    /**
     * Holds every registered subscription. CompositeDisposable.remove disposes whatever it
     * removes, so taking a subscription out of here also stops its stream.
     */
    public CompositeDisposable disposables;

    public Retrofit retrofit;
    /**
     * Null until initService runs. download and downloadObservable call initService first whenever
     * it is still null.
     */
    public DownloadApi apiService;

    public ApiClient() {
        // 生成Retrofit实例
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        // Retrofit uses the first factory that returns a converter. EmptyBodyConverterFactory
        // always returns one that wraps the converter of the factories after it, so every response
        // body passes its empty check before the scalars converter and then Gson handle it.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl("http://www.baidu.com")
                .addConverterFactory(new EmptyBodyConverterFactory())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        builder.client(OkhttpClientMgr.getIns().getOkHttpClient(6));
        retrofit = builder.build();
        // Runs when the constructor runs, so it is installed when the shared client is first
        // built.
        TaskRunner.installErrorHandler();

    }

    /**
     * The JVM initializes the holder class once, on first access. The first call therefore builds
     * the client, and every later call returns that same object.
     */
    public static ApiClient getInstance() {
        return SingletonHolder.getInstance();
    }

    public void addDisposable(Disposable disposable) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    /**
     * Stores a subscription under a tag and in the composite. The map write takes the map's lock
     * so it cannot interleave with the check-then-remove steps in dispose and disposeOwn.
     */
    public void putDisposable(Object tag, Disposable disposable) {
        synchronized (pending) {
            pending.put(tag, disposable);
        }
        addDisposable(disposable);
    }

    public void cancel(Object tag) {
        // The null check is needed because ConcurrentHashMap.containsKey throws
        // NullPointerException for a null key. Unknown tags are ignored.
        if (tag != null && pending.containsKey(tag)) {
            dispose(tag);
        }
    }


    /**
     * 创建Service
     *
     * @param clazz 接口
     * @param <T>   返回Service
     * @return 接口的代理对象实例
     */
    public <T> T createService(Class<T> clazz) {
        // A null interface fails here with a RuntimeException instead of failing inside Retrofit.
        if (clazz == null) {
            throw new RuntimeException("Api service is null!");
        }
        return retrofit.create(clazz);
    }


    /**
     * Creates the download service from the Retrofit instance and returns this so the call can be
     * chained.
     */
    public ApiClient initService() {
        apiService = createService(DownloadApi.class);
        return this;
    }


    /**
     * Cancels whatever subscription is currently stored for tag. The entry is removed and its
     * disposable is taken out of the composite, which disposes it. The lock makes the lookup and
     * the removal one step with respect to concurrent registrations.
     */
    public void dispose(Object tag) {
        synchronized (pending) {
            if (pending.containsKey(tag)) {
                Disposable disposable = pending.get(tag);
                pending.remove(tag);
                removeDisposable(disposable);
            }
        }
    }

    /**
     * Returns true only when the disposable was in the composite. A null disposable or a missing
     * composite gives false.
     */
    public boolean removeDisposable(Disposable disposable) {
        if (disposable != null && disposables != null) {
            return disposables.remove(disposable);
        }
        return false;
    }


    /**
     * Downloads one url to path and reports to listener through the wrapping callback below. The
     * subscription is stored under tag1 when it starts and is removed before listener sees the
     * result or the error.
     */
    public void download(Object tag1, String url, String path, final ProgressCallback<Pair<String, String>> listener) {
        if (apiService == null) {
            initService();
        }
        ProgressCallback<Pair<String, String>> callback = new ProgressCallback<Pair<String, String>>() {
            // This call's own subscription. Completion uses it to remove only its own entry, not
            // that of a newer download stored under the same tag.
            private Disposable own;

            @Override
            public void handleError(Throwable throwable) {
                disposeOwn(tag1, own);
                if (listener != null) {
                    listener.handleError(throwable);
                }
            }

            @Override
            public void dispatchProgress(long bytesRead, long totalBytes) {
                super.dispatchProgress(bytesRead, totalBytes);
                if (listener != null) {
                    listener.dispatchProgress(bytesRead, totalBytes);
                }
            }

            @Override
            public void handleResult(Pair<String, String> data) {
                disposeOwn(tag1, own);
                if (listener != null) {
                    listener.handleResult(data);
                }
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                super.onSubscribe(disposable);
                // Must be set here, before the download can end, because handleResult and
                // handleError pass it to disposeOwn.
                own = disposable;
                putDisposable(tag1, disposable);
                if (listener != null) {
                    listener.onSubscribe(disposable);
                }
            }
        };
        // The same callback object both observes the stream and receives the byte progress from
        // DownloadObservable.
        downloadObservable(url, path, callback).compose(TaskRunner.ioToMainTransformer()).subscribe(callback);
    }

    /**
     * Removes the map entry only if tag still maps to this exact disposable, using the
     * two-argument ConcurrentHashMap.remove. For example, if download A and then download B used
     * tag t, A finishing leaves B's entry in place. A null disposable leaves the map alone, and
     * removeDisposable then returns false.
     */
    private void disposeOwn(Object tag, Disposable disposable) {
        synchronized (pending) {
            if (disposable != null) {
                pending.remove(tag, disposable);
            }
        }
        removeDisposable(disposable);
    }

    /**
     * Downloads each urls[i] to paths[i] together and delivers the list of finished (url, path)
     * pairs to listener. The lists must be non-null, non-empty and of equal size; otherwise
     * listener gets an error and nothing starts. Unlike download, completion here disposes by tag,
     * so it removes whatever is stored under tag at that moment.
     */
    public <T extends Pair<String, String>> void downloadAll(Object tag, List<String> urls, List<String> paths,
            ProgressSubscriber<List<Pair<String, String>>> listener, ProgressCallback<T> callback) {
        if (urls != null && urls.size() > 0 && paths != null && urls.size() == paths.size()) {
            ProgressSubscriber<List<Pair<String, String>>> subscriber = new ProgressSubscriber<List<Pair<String, String>>>() {
                @Override
                public void handleError(Throwable throwable) {
                    dispose(tag);
                    if (listener != null) {
                        listener.handleError(throwable);
                    }
                }

                @Override
                public void onProgressChanged(float progress) {
                    super.onProgressChanged(progress);
                    if (listener != null) {
                        listener.onProgressChanged(progress);
                    }
                }

                @Override
                public void handleResult(List<Pair<String, String>> data) {
                    dispose(tag);
                    if (listener != null) {
                        listener.handleResult(data);
                    }
                }

                @Override
                public void onSubscribe(Disposable disposable) {
                    super.onSubscribe(disposable);
                    // All files run in this one merged subscription, so cancel(tag) stops every
                    // file at once.
                    putDisposable(tag, disposable);
                    if (listener != null) {
                        listener.onSubscribe(disposable);
                    }
                    if (callback != null) {
                        callback.onSubscribe(disposable);
                    }
                }
            };
            Observable<List<Pair<String, String>>> observable = downloadAllObservable(urls, paths, subscriber, callback);
            if (observable != null) {
                observable.compose(TaskRunner.ioToMainTransformer()).subscribe(subscriber);
            } else {
                if (listener != null) {
                    listener.handleError(new Exception("observable is null"));
                }
            }
        } else {
            if (listener != null) {
                listener.handleError(new Exception("observable is null"));
            }
        }
    }

    /**
     * Builds one stream per file and merges them, without subscribing. Returns null when the lists
     * are null, empty or of different sizes.
     */
    public <T extends Pair<String, String>> Observable<List<Pair<String,
            String>>> downloadAllObservable(final List<String> urls, final List<String> paths, final ProgressSubscriber<?> manager, final ProgressCallback<T> callback) {

        if (urls != null && urls.size() > 0 && paths != null && urls.size() == paths.size()) {

            List<Observable<Pair<String, String>>> downloaders = new ArrayList<>();
            List<ProgressCallback> children = new ArrayList<>();

            for (int i = 0; i < urls.size(); i++) {
                final String url = urls.get(i);
                final String path = paths.get(i);
                // Per-file callback whose result and error hooks do nothing, because outcomes
                // reach callback through doOnNext and doOnError below. It only forwards byte
                // progress.
                final ProgressCallback<Pair<String, String>> fileCallback = new ProgressCallback<Pair<String, String>>() {
                    @Override
                    public void handleError(Throwable throwable) {

                    }

                    @Override
                    public void onProgress(Object tag, long totalBytes, long bytesRead1) {
                        super.onProgress(tag, totalBytes, bytesRead1);
                        if (callback != null) {
                            callback.onProgress(tag, totalBytes, bytesRead1);
                        }
                        if (manager != null && totalBytes > 0) {
                            // For example, 256 of 1024 bytes gives 0.25. An unknown totalBytes
                            // (0 or less) is not reported.
                            float progress = 1.0f * bytesRead1 / totalBytes;
                            manager.reportProgress(tag, progress);
                        }
                    }

                    @Override
                    public void handleResult(Pair<String, String> data) {

                    }
                };
                // The pair identifies this file in progress, result and failure reports. The same
                // pair object is also passed to onResult as the result.
                Pair<String, String> tag = new Pair<>(url, path);
                fileCallback.setTag(tag);
                children.add(fileCallback);
                Observable<Pair<String, String>> ob = downloadObservable(url, path, fileCallback);
                // The result and failure hooks run on the main thread, then observation moves to
                // Schedulers.io().
                Observable<Pair<String, String>> observable = ob.observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<Pair<String, String>>() {
                    @Override
                    public void accept(Pair<String, String> observer) throws Exception {
                        if (callback != null) {
                            callback.onResult(tag, (T) tag);
                        }
                    }
                }).doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable observer) throws Exception {
                        if (callback != null) {
                            callback.onFailed(tag, observer);
                        }
                    }
                }).observeOn(Schedulers.io());

                downloaders.add(observable);
            }
            if (callback != null) {
                // callback receives the per-file callbacks in the same order as urls.
                callback.setChildren(children);
            }
            if (manager != null) {
                // Tells manager how many files make up the whole download.
                manager.setCount(downloaders.size());
            }
            // mergeDelayError subscribes to every file at once and holds back errors until all
            // files have ended. toList then emits one list in completion order, not input order.
            // If any file fails, no list is emitted. For example, with three files where one
            // fails, the other two still finish, and then the single error, or a composite of
            // several errors, is delivered.
            return Observable.mergeDelayError(downloaders).toList().toObservable();
        } else {
            return null;
        }
    }

    /**
     * Single-file stream. The request runs on Schedulers.io, and the response body is passed to
     * DownloadObservable together with file and callback. Each item it emits is replaced by the
     * pair (url, file). Nothing is requested until the stream is subscribed.
     */
    public Observable<Pair<String, String>> downloadObservable(final String url, final String file, final ProgressCallback<Pair<String, String>> callback) {
        if (apiService == null) {
            initService();
        }
        return apiService.downloadFile(url).subscribeOn(Schedulers.io())
                .flatMap(new Function<ResponseBody, ObservableSource<ProgressResponseBody>>() {

                    @Override
                    public ObservableSource<ProgressResponseBody> apply(ResponseBody observer) throws Exception {
                        return new DownloadObservable(file, observer, callback);
                    }
                })
                .map(new Function<ProgressResponseBody, Pair<String, String>>() {
                    @Override
                    public Pair<String, String> apply(final ProgressResponseBody observer) throws Exception {
                        return new Pair<>(url, file);
                    }
                });
    }


    /**
     * Holds the one shared ApiClient, which is created when this class is first initialized.
     */
    public static class SingletonHolder {
        public static ApiClient INSTANCE = new ApiClient();

        public static ApiClient getInstance() {
            return INSTANCE;
        }
    }
}
