/*
 * Singleton service that downloads files through a lazily built Retrofit client and reports each
 * state to a DownloadCallback. download streams a response body from fetchStream into a
 * DownloadTask, and downloadBatchInternal runs a BatchTask, both through ObservableFactory. Errors
 * are turned into failure results with RequestException.transformException, and scheduling comes
 * from DownloadUtils. Every subscription is recorded in the composite and, when a tag is given, in
 * subscriptions. It is removed there on completion or error, or disposed early by cancelRequest.
 * init must run first, because transformException reads the context it stores.
 */
package com.dralavo.storage.downloader;

import android.content.Context;

import io.reactivex.ObservableSource;
import io.reactivex.Observable;
import io.reactivex.Observer;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.functions.Function;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import com.dralavo.arch.observable.BaseObservable;
import com.dralavo.arch.observable.ObservableFactory;
import com.dralavo.storage.downloader.net.BatchTask;
import com.dralavo.storage.downloader.net.DownloadTask;
import com.dralavo.storage.downloader.util.DownloadUtils;
import com.dralavo.storage.downloader.util.NetworkConfig;

/**
 * @className: DownloadManager
 * 文件下载服务
 */
class DownloadManager {

    //Retrofit实例
    public Retrofit retrofit;
    /**
     * Application context set once by init and read by RequestException.transformException.
     */
    public Context context;
    public CompositeDisposable compositeDisposable;
    public DownloadApi api;
    /**
     * Maps each tag to its newest disposable. A second request with the same tag replaces the
     * entry, so cancelRequest then reaches only the newer one.
     */
    public Map<Object, Disposable> subscriptions = new ConcurrentHashMap<>();

    public DownloadManager() {
        if (null == compositeDisposable) {
            compositeDisposable = new CompositeDisposable();
        }
    }

    /**
     * The instance is created when this holder class is first loaded, that is, on the first
     * getInstance call.
     */
    public static class SingletonHolder {
        //静态初始化器，由JVM来保证线程安全
        public static final DownloadManager INSTANCE = new DownloadManager();

        public static DownloadManager getInstance() {
            return INSTANCE;
        }
    }

    public static DownloadManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * 添加Subscription到管理器,用于以后的unsubscribe处理
     */
    public void addDisposable(Disposable disposable) {
        if (null == compositeDisposable) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(disposable);
    }

    /**
     * The disposable is recorded under its tag, when there is one, and in the composite.
     * removeDisposable takes it out of both.
     */
    public void putDisposable(Object tag, Disposable disposable) {
        // The lock keeps this put consistent with the check-then-remove in both removeDisposable
        // methods. A null tag is only added to the composite.
        synchronized (subscriptions) {
            if (null != tag) {
                subscriptions.put(tag, disposable);
            }
        }
        addDisposable(disposable);
    }

    /**
     * Disposes through removeDisposable, because CompositeDisposable.remove also disposes what it
     * removes. Unknown or null tags are ignored.
     */
    public void cancelRequest(Object tag) {
        if (tag != null && subscriptions.containsKey(tag)) {
            removeDisposable(tag);
        }
    }

    /**
     * 取消订阅
     */
    public boolean disposeSubscription(Disposable disposable) {
        // Returns false when the disposable is null or no longer in the composite, for example
        // after it was already removed.
        if (null != disposable && compositeDisposable != null) {
            return compositeDisposable.remove(disposable);
        }
        return false;
    }

    /**
     * 获取一个Api service实例
     */
    public <T> T createApi(Class<T> apiService) {
        if (null == apiService) {
            throw new RuntimeException("Api service is null!");
        }
        // Needs retrofit to be built first, which initApi does.
        return retrofit.create(apiService);
    }


    public DownloadManager initApi() {
        // initRetrofit builds nothing when NetworkConfig gives a null client, and then retrofit is
        // still null for createApi.
        if (null == retrofit) {
            initRetrofit(NetworkConfig.getInstance().getClient());
        }
        api = createApi(DownloadApi.class);
        return this;
    }

    public void downloadBatch(final Object tag, final List<String> urlList, final List<String> localPathList, final DownloadCallback<BatchResult> callback) {
        downloadBatchInternal(tag, urlList, localPathList, callback, null);
    }

    /**
     * 执行批量下载
     */
    public void downloadBatchInternal(final Object tag, final List<String> urlList, final List<String> localPathList, final DownloadCallback<BatchResult> callback, final DownloadCallback<RequestResult> callbackListener) {
        // Invalid input, such as three urls with two paths, an empty url list or a null list,
        // gives one failure with status 2 and CODE_ERROR_OTHER_EXCEPTION. Nothing is subscribed,
        // so callback.onSubscribe is never called in that case.
        if (null == urlList || urlList.size() <= 0 || null == localPathList || urlList.size() != localPathList.size()) {
            if (null != callback) {
                callback.onFailure(tag, new BatchResult(2, 0, 0f, new RequestException(RequestException.CODE_ERROR_OTHER_EXCEPTION, "url list or local list error")));
            }
            return;
        }

        //构造批量下载请求Observable
        Observable<BatchResult> observable = createBatchObservable(urlList, localPathList, callbackListener);

        //下载过程中出现异常捕捉
        observable.onErrorReturn(new Function<Throwable, BatchResult>() {
            @Override
            public BatchResult apply(Throwable throwable) throws Exception {
                // An upstream error becomes a last status-2 result, so failures reach the callback
                // through onNext instead of onError.
                return new BatchResult(2, 0, 0f, RequestException.transformException(throwable));
            }
        }).compose(DownloadUtils.<BatchResult>getSchedulerTransformer())
                .subscribe(new Observer<BatchResult>() {
                    private Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                        // The disposable is stored before callback.onSubscribe runs, so a
                        // cancelRequest made from inside that callback finds it.
                        putDisposable(tag, d);
                        if (null != callback) {
                            callback.onSubscribe(tag, d);
                        }
                    }

                    @Override
                    public void onNext(BatchResult result) {
                        if (result.status == 0) {
                            if (null != callback) {
                                callback.onLoading(tag, result);
                            }
                        } else if (result.status == 1) {
                            if (null != callback) {
                                callback.onSuccess(tag, result);
                            }
                        } else {
                            if (null != callback) {
                                callback.onFailure(tag, result);
                            }
                        }
                    }


                    @Override
                    public void onError(Throwable e) {
                        // Removes the tag entry only if it still points to this subscription, so a
                        // newer request under the same tag keeps its entry.
                        removeDisposable(tag, disposable);
                    }

                    @Override
                    public void onComplete() {
                        removeDisposable(tag, disposable);
                    }
                });
    }

    /**
     * 批量下载创建Observable
     */
    public Observable<BatchResult> createBatchObservable(List<String> urlList, List<String> localPathList, DownloadCallback callback) {

        // Repeats the input check for direct callers and emits one failure result followed by
        // completion, not an error.
        if (null == urlList || urlList.size() <= 0 || null == localPathList || localPathList.size() != urlList.size()) {
            return Observable.create(new BaseObservable<BatchResult>() {
                @Override
                public void subscribe(BaseObservable<BatchResult>.ObserverWrapper<BatchResult> emitter) throws Exception {
                    emitter.onNext(new BatchResult(2, 0, 0f, new RequestException(RequestException.CODE_ERROR_OTHER_EXCEPTION, "url list or local list error")));
                    emitter.onComplete();
                }
            });
        }

        return ObservableFactory.fromCallback(new BatchTask(urlList, localPathList, callback));
    }


    /**
     * 根据下载链接去下载文件
     *
     * @param url       文件链接
     * @param localPath 本地存放路径
     */
    public void download(final Object tag, final String url, final String localPath, final DownloadCallback<RequestResult> callback) {

        if (null == api) {
            initApi();
        }

        //构造下载请求Observable
        Observable<RequestResult> observable = createDownloadObservable(url, localPath);

        //下载过程中出现异常捕捉
        observable.onErrorReturn(new Function<Throwable, RequestResult>() {
            @Override
            public RequestResult apply(Throwable throwable) throws Exception {
                // The failure result carries the requested path and url, with total and progress
                // 0.
                return new RequestResult(localPath, url, 2, 0, 0, RequestException.transformException(throwable));
            }
        }).compose(DownloadUtils.<RequestResult>getSchedulerTransformer())
                .subscribe(new Observer<RequestResult>() {
                    private Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                        putDisposable(tag, d);
                        if (null != callback) {
                            callback.onSubscribe(tag, d);
                        }
                    }

                    @Override
                    public void onNext(RequestResult result) {
                        // This mapping differs from the batch one. Here only 2 is a failure, and
                        // every other non-zero status, 1 included, goes to onSuccess.
                        if (result.status == 0) {
                            if (null != callback) {
                                callback.onLoading(tag, result);
                            }
                        } else if (result.status == 2) {
                            if (null != callback) {
                                callback.onFailure(tag, result);
                            }
                        } else {
                            if (null != callback) {
                                callback.onSuccess(tag, result);
                            }
                        }
                    }


                    @Override
                    public void onError(Throwable e) {
                        removeDisposable(tag, disposable);
                    }

                    @Override
                    public void onComplete() {
                        removeDisposable(tag, disposable);
                    }
                });
    }

    public Observable<RequestResult> createDownloadObservable(String url, String localPath) {

        if (null == api) {
            initApi();
        }
        // With @Streaming, Retrofit hands over the body without reading it all first, and
        // DownloadTask consumes it on the io scheduler.
        return api.fetchStream(url).subscribeOn(Schedulers.io())
                .flatMap(new Function<ResponseBody, ObservableSource<RequestResult>>() {
                    @Override
                    public ObservableSource<RequestResult> apply(ResponseBody responseBody) throws Exception {
                        return ObservableFactory.fromCallback(new DownloadTask(localPath, url, responseBody));
                    }
                });
    }

    /**
     * Emits only the last result once the download completes, dropping the intermediate progress
     * results, and emits nothing if none came.
     */
    public Observable<RequestResult> downloadLatest(String url, String filePath) {
        return createDownloadObservable(url, filePath).takeLast(1);
    }

    public Context getContext() {
        return context;
    }

    /**
     * Only the first call takes effect; later contexts are ignored. The application context is
     * stored so that no Activity is held.
     */
    public void init(Context context) {
        if (null != this.context) {
            return;
        }
        this.context = context.getApplicationContext();
        DownloadUtils.init();
    }

    public void initRetrofit(OkHttpClient client) {
        if (null == retrofit && client != null) {
            // Retrofit.Builder needs a base URL, but fetchStream passes its full address through
            // @Url, which replaces the base for absolute links. The scalars converter is
            // registered before Gson so that plain String bodies are handled first.
            Retrofit.Builder builder = new Retrofit.Builder()
                    .baseUrl("http://www.baidu.com")
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            builder.client(client);
            retrofit = builder.build();
        }
    }

    /**
     * Disposes the disposable stored for the tag and removes it from the composite; a tag that is
     * not present does nothing.
     */
    public void removeDisposable(Object tag) {
        synchronized (subscriptions) {
            if (subscriptions.containsKey(tag)) {
                Disposable disposable = subscriptions.get(tag);
                subscriptions.remove(tag);
                disposeSubscription(disposable);
            }
        }
    }

    private void removeDisposable(Object tag, Disposable disposable) {
        synchronized (subscriptions) {
            if (null != tag && subscriptions.get(tag) == disposable) {
                subscriptions.remove(tag);
            }
        }
        disposeSubscription(disposable);
    }

    public interface DownloadApi {

        /**
         * 文件下载api接口
         */
        @Streaming
        @GET
        Observable<ResponseBody> fetchStream(@Url String url);
    }
}
