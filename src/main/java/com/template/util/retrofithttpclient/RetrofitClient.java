/*
 * Wraps one Retrofit instance, with converters and an RxJava2 call adapter, in a process-wide
 * singleton and builds file upload and download Observables on top of BaseApiService. The tagged
 * convenience methods wrap the caller's callback in an anonymous FileCallbackObserver or
 * MultiFileCallbackObserver. That wrapper registers its Disposable under the caller's tag on
 * subscribe and drops it again on success or failure, so cancel(tag) can stop a running request.
 * All tracked subscriptions live in compositeDisposable, and mCurDisposableMap maps each tag to
 * its latest subscription. apiService is created lazily before any request is built. The
 * multi-file variants build one Observable per file and merge them with mergeDelayError, so one
 * failure does not stop the other transfers.
 */
package com.template.util.retrofithttpclient;

import android.text.TextUtils;
import android.util.Pair;

import com.template.util.http.OkhttpClientMgr;
import com.template.util.retrofithttpclient.base.BaseApiService;
import com.template.util.retrofithttpclient.net.DownloadObservable;
import com.template.util.retrofithttpclient.net.FileCallbackObserver;
import com.template.util.retrofithttpclient.net.FileRequestBody;
import com.template.util.retrofithttpclient.net.FileResponseBody;
import com.template.util.retrofithttpclient.net.MultiFileCallbackObserver;
import com.template.util.retrofithttpclient.util.RxSchedulerUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * @Description: retrofit2 网络请求框架
 */
public class RetrofitClient {
    public static final String TAG = "RetrofitClient";

    /**
     * Null until createBaseApi runs; every method that builds a request calls createBaseApi first
     * when this is still null.
     */
    public BaseApiService apiService;
    /**
     * Built once in the constructor and shared by every service created through create.
     */
    public Retrofit mRetrofit;

    /**
     * Holder idiom: INSTANCE is created when this class is first initialized, which the JVM does
     * once, on the first call to getInstance.
     */
    public static class SingletonHolder {
        public static RetrofitClient INSTANCE = new RetrofitClient();
    }

    public static RetrofitClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Holds every subscription registered through addDisposable; clear in unSubscribe disposes
     * them all but leaves the composite usable for later requests.
     */
    public CompositeDisposable compositeDisposable;
    /**
     * Tag to latest Disposable. put replaces an earlier entry for the same tag, so cancel(tag)
     * reaches only the newest request, while the older one stays in compositeDisposable.
     */
    public Map<Object, Disposable> mCurDisposableMap = new ConcurrentHashMap<>();


    /**
     * Retrofit asks converter factories in the order they were added and uses the first that
     * accepts the type, so Gson, which accepts any type, must come after
     * NullOnEmptyConverterFactory and the scalar converter.
     */
    private RetrofitClient() {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl("http://www.baidu.com")
                .addConverterFactory(new NullOnEmptyConverterFactory())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        // The OkHttpClient comes from OkhttpClientMgr, so timeouts and interceptors are set there,
        // not in this class.
        builder.client(OkhttpClientMgr.getIns().getOkHttpClient(6));
        mRetrofit = builder.build();

        RxSchedulerUtil.setRxJavaErrorHandler();
    }

    /**
     * Fails early with a RuntimeException on a null interface; otherwise Retrofit returns a proxy
     * whose methods build calls against mRetrofit.
     */
    public <T> T create(final Class<T> service) {
        if (service == null) {
            throw new RuntimeException("Api service is null!");
        }
        return mRetrofit.create(service);
    }

    /**
     * 创建基础服务
     */
    public RetrofitClient createBaseApi() {
        // Returns this so a call can be chained, as in getInstance().createBaseApi().apiService.
        this.apiService = create(BaseApiService.class);
        return this;
    }


    /**
     * 取消请求
     */
    public void cancel(Object tag) {
        // A null tag or one with no live entry is a no-op; otherwise the mapping is dropped and
        // the Disposable is removed from the composite, which disposes it and stops the request.
        if (tag != null && mCurDisposableMap.containsKey(tag)) {
            removeDisposableFromMap(tag);
        }
    }

    /**
     * 把disposable添加到compositeDisposable中，方便后面取消维护，防止内存泄漏
     */
    public void addDisposable(Disposable disposable) {
        // Recreates the composite if it is ever null, so adding never throws on a missing
        // container.
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(disposable);
    }

    /**
     * 添加请求到请求map中,有tag的请求添加到此，后续可取消
     */
    public void addDisposableToMap(final Object tag, final Disposable disposable) {
        // The map is locked as a whole so this put cannot interleave with the check, get and
        // remove sequences in removeDisposableFromMap(Object) and removeOwnDisposable, which hold
        // the same monitor.
        synchronized (mCurDisposableMap) {
            mCurDisposableMap.put(tag, disposable);
        }
        addDisposable(disposable);
    }

    /**
     * 把disposable从map中移除
     */
    public void removeDisposableFromMap(final Object tag) {

        // Lookup and removal run under one lock so a concurrent put for the same tag cannot slip
        // between them. The inner call has a Disposable argument, so it resolves to the boolean
        // overload below, not to this method.
        synchronized (mCurDisposableMap) {
            if (mCurDisposableMap.containsKey(tag)) {
                Disposable disposable = mCurDisposableMap.get(tag);
                mCurDisposableMap.remove(tag);
                removeDisposableFromMap(disposable);
            }
        }

    }

    /**
     * 把disposable从总的Disposable列表中移除，停止事件，并且移除observer;
     */
    public boolean removeDisposableFromMap(final Disposable disposable) {
        // CompositeDisposable.remove disposes the Disposable and returns true only if the
        // composite contained it; a null Disposable or a null composite gives false.
        if (disposable != null && compositeDisposable != null) {
            return compositeDisposable.remove(disposable);
        }
        return false;
    }

    /**
     * Called when a request finishes. The two-argument remove drops the mapping only while the tag
     * still points at this Disposable. Example: request d1 and then d2 use tag "a"; when d1
     * succeeds, remove("a", d1) leaves "a" mapped to d2, so d2 can still be cancelled.
     */
    private void removeOwnDisposable(final Object tag, final Disposable disposable) {
        synchronized (mCurDisposableMap) {
            if (disposable != null) {
                mCurDisposableMap.remove(tag, disposable);
            }
        }
        removeDisposableFromMap(disposable);
    }


    /**
     * 取消全部
     */
    public void unSubscribe() {
        // Map entries stay after clear; a later cancel on such a tag finds the Disposable no
        // longer in the composite, so the remove returns false.
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }

    /**
     * 普通文件上传任务
     */
    public Observable<ResponseBody> uploadFile(final String url, final Map<String, String> params,
                                               final String filePath, final FileCallbackObserver<?> listener) {
        // Sends the single path through the list overload, so one code path builds every multipart
        // request.
        List<String> filePaths = new ArrayList<>();
        filePaths.add(filePath);
        return uploadFile(url, params, filePaths, listener);
    }

    /**
     * 普通文件上传任务
     */
    public Observable<ResponseBody> uploadFile(final String url, final Map<String, String> params,
                                               final List<String> filePathList, final FileCallbackObserver<?> listener) {
        if (apiService == null) {
            createBaseApi();
        }
        // Null or empty input yields null instead of an Observable, and every caller checks for
        // that before subscribing.
        if (filePathList == null || filePathList.size() <= 0) {
            return null;
        }
        Observable<ResponseBody> observable;
        List<MultipartBody.Part> parts = new ArrayList<>();
        //构建body
        for (String filePath : filePathList) {
            // Each file becomes one multipart part under the form field "upload", with the file's
            // own name; all parts share the same listener through FileRequestBody.
            File file = new File(filePath);
            //生成RequestBody  application/octet-stream
            final RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
            final FileRequestBody requestBody2 = new FileRequestBody(requestBody, listener);
            //构造 MultipartBody.Part
            MultipartBody.Part part = MultipartBody.Part.createFormData("upload", file.getName(), requestBody2);
            parts.add(part);
        }
        // All parts go in one request. subscribeOn(io) makes the call run on an IO thread once
        // someone subscribes; nothing is sent before that.
        observable = apiService.uploadFile(url, params, parts.toArray(new MultipartBody.Part[parts.size()]));
        return observable.subscribeOn(Schedulers.io());
    }

    /**
     * 上传文件任务，简化封装
     *
     * @param filePath     文件地址
     */
    public void uploadFile(final Object tag, String url, Map<String, String> params, String filePath, final FileCallbackObserver<String> fileCallBack) {
        // The wrapper's onSubscribe registers the request under tag, so cancel(tag) can stop it,
        // and onSuccess and onFailure hand the inherited delegateDisposable to removeOwnDisposable
        // before they forward to fileCallBack.
        FileCallbackObserver observer = new FileCallbackObserver<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                addDisposableToMap(tag, d);
                if (fileCallBack != null) {
                    fileCallBack.onSubscribe(d);
                }
            }

            @Override
            public void onLoading(long total, long current) {
                super.onLoading(total, current);
                if (fileCallBack != null) {
                    fileCallBack.onLoading(total, current);
                }
            }

            @Override
            public void onSuccess(String result) {
                removeOwnDisposable(tag, delegateDisposable);
                if (fileCallBack != null) {
                    fileCallBack.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                removeOwnDisposable(tag, delegateDisposable);
                if (fileCallBack != null) {
                    fileCallBack.onFailure(throwable);
                }
            }

        };
        //异步执行上传
        Observable<ResponseBody> thread = this.uploadFile(url, params, filePath, observer);
        if (thread != null) {
            // ResponseBody.string() reads the whole reply into a String and closes the body, so
            // the caller receives text, not a stream.
            thread.map(new Function<ResponseBody, String>() {
                @Override
                public String apply(ResponseBody responseBody) throws Exception {
                    return responseBody.string();
                }
            }).compose(RxSchedulerUtil.applyIO2MainSchedulersTransformer()).subscribe(observer);
        } else if (fileCallBack != null) {
            // Reports the missing Observable through the callback, because nothing would be
            // subscribed and the caller would otherwise never hear back.
            fileCallBack.onFailure(new Exception("upload observable is null"));
        }

    }

    /**
     * 上传文件任务，简化封装
     *
     * @param filePathList 文件地址
     */
    public void uploadFile(final Object tag, String url, Map<String, String> params, List<String> filePathList, final FileCallbackObserver<String> fileCallBack) {
        // Same wrapper as the single-path variant, but every path in filePathList goes into one
        // multipart request.
        FileCallbackObserver observer = new FileCallbackObserver<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                addDisposableToMap(tag, d);
                if (fileCallBack != null) {
                    fileCallBack.onSubscribe(d);
                }
            }

            @Override
            public void onLoading(long total, long current) {
                super.onLoading(total, current);
                if (fileCallBack != null) {
                    fileCallBack.onLoading(total, current);
                }
            }

            @Override
            public void onSuccess(String result) {
                removeOwnDisposable(tag, delegateDisposable);
                if (fileCallBack != null) {
                    fileCallBack.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                removeOwnDisposable(tag, delegateDisposable);
                if (fileCallBack != null) {
                    fileCallBack.onFailure(throwable);
                }
            }

        };
        //异步执行上传
        Observable<ResponseBody> thread = this.uploadFile(url, params, filePathList, observer);
        if (thread != null) {
            thread.map(new Function<ResponseBody, String>() {
                @Override
                public String apply(ResponseBody responseBody) throws Exception {
                    return responseBody.string();
                }
            }).compose(RxSchedulerUtil.applyIO2MainSchedulersTransformer()).subscribe(observer);
        } else if (fileCallBack != null) {
            // Reached when filePathList is null or empty, because the list overload returned null.
            fileCallBack.onFailure(new Exception("upload observable is null"));
        }

    }

    /**
     * 多文件上传 observable
     *
     * @param filePathList  文件地址列表
     * @param multiCallBack 多文件回调
     * @param fileCallBack  单文件回调
     */
    public <T extends String> Observable<ResponseBody> uploadFileMultiObservable(String url, Map<String, String> params, List<String> filePathList, final MultiFileCallbackObserver<?> multiCallBack, final FileCallbackObserver<T> fileCallBack) {
        // An empty url or an empty path list returns null and sends nothing.
        if (TextUtils.isEmpty(url) || filePathList == null || filePathList.size() <= 0) {
            return null;
        }
        List<Observable<ResponseBody>> futureTasks = new ArrayList<>();
        List<FileCallbackObserver> observerList = new ArrayList<>();//单文件回调的集合（顺序和上传task集合对应）
        for (String filePath : filePathList) {
            // The file path itself is the tag, so two identical paths in the list report under the
            // same tag.
            final Object tag = filePath;
            FileCallbackObserver observer = new FileCallbackObserver() {

                @Override
                public void onLoading(Object tag, long total, long current) {
                    super.onLoading(tag, total, current);
                    if (fileCallBack != null) {
                        fileCallBack.onLoading(tag, total, current);
                    }
                    if (multiCallBack != null) {
                        // Fraction of this one file, for example 750 of 1000 bytes gives 0.75,
                        // reported to multiCallBack together with the file's tag.
                        float progress = current * 1.0f / total;
                        multiCallBack.onLoadingChange(tag, progress);
                    }
                }

                // Left empty because per-file results reach fileCallBack through doOnNext and
                // doOnError on the task below.
                @Override
                public void onSuccess(Object result) {

                }

                @Override
                public void onFailure(Throwable throwable) {

                }
            };
            observer.setTag(tag);
            observerList.add(observer);
            // observeOn(main) runs the per-file callbacks on the Android main thread; the final
            // observeOn(io) moves the rest of the chain back onto an IO thread. doOnError only
            // reports the error, which still travels on to the merge.
            Observable task = uploadFile(url, params, filePath, observer).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<ResponseBody>() {
                @Override
                public void accept(ResponseBody responseBody) throws Exception {
                    if (fileCallBack != null) {
                        //因为泛型T一定是String，所以这里强转一下
                        fileCallBack.onSuccess(tag, (T) responseBody.string());
                    }
                }
            }).doOnError(new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    if (fileCallBack != null) {
                        //这里的的tag一定是String
                        fileCallBack.onFailure(tag, throwable);
                    }
                }
            }).observeOn(Schedulers.io());
            futureTasks.add(task);
        }
        if (fileCallBack != null) {
            // observerList is in the same order as futureTasks, one observer per file.
            fileCallBack.setChildCallBackList(observerList);
        }
        // Tells the multi callback how many uploads to expect, one per path, for example 3 for
        // three paths.
        multiCallBack.setTaskCount(futureTasks.size());
        // Subscribes to all uploads at once and emits each response as it arrives; an error is
        // held back until every upload has ended, and several errors arrive together as one
        // CompositeException.
        return Observable.mergeDelayError(futureTasks);
    }

    /**
     * 多文件上传任务
     *
     * @param filePathList  文件地址列表
     * @param multiCallBack 多文件回调
     * @param fileCallBack  单文件回调
     */
    public <T extends String> void uploadFileMultiObservable(Object tag, String url, Map<String, String> params, List<String> filePathList, final MultiFileCallbackObserver<?> multiCallBack, final FileCallbackObserver<T> fileCallBack) {
        // Invalid input is reported through onMultiFailure, since this variant returns nothing the
        // caller could check.
        if (TextUtils.isEmpty(url) || filePathList == null || filePathList.size() <= 0) {
            if (multiCallBack != null) {
                multiCallBack.onMultiFailure(new Exception("observable is null"));
            }
        } else {
            // Only the no-argument onMultiSuccess and onMultiFailure are forwarded, and each first
            // drops this request's own registration; onMultiSuccess(T) is left empty.
            MultiFileCallbackObserver<T> observer = new MultiFileCallbackObserver<T>() {
                @Override
                public void onMultiSuccess(T result) {

                }

                @Override
                public void onSubscribe(Disposable d) {
                    super.onSubscribe(d);
                    addDisposableToMap(tag, d);
                    if (multiCallBack != null) {
                        multiCallBack.onSubscribe(d);
                    }
                    if (fileCallBack != null) {
                        fileCallBack.onSubscribe(d);
                    }
                }

                @Override
                public void onMultiSuccess() {
                    removeOwnDisposable(tag, delegateDisposable);
                    if (multiCallBack != null) {
                        multiCallBack.onMultiSuccess();
                    }
                }

                @Override
                public void onMultiLoading(float progress) {
                    super.onMultiLoading(progress);
                    if (multiCallBack != null) {
                        multiCallBack.onMultiLoading(progress);
                    }
                }

                @Override
                public void onMultiFailure(Throwable throwable) {
                    removeOwnDisposable(tag, delegateDisposable);
                    if (multiCallBack != null) {
                        multiCallBack.onMultiFailure(throwable);
                    }
                }
            };

            // The wrapper goes in as multiCallBack, so the task count and per-file progress reach
            // it before they reach the caller's callback.
            Observable task = uploadFileMultiObservable(url, params, filePathList, observer, fileCallBack);
            if (task != null) {
                // Converts each response to its text as T and observes on the Android main thread
                // before the wrapper receives it.
                task.map(new Function<ResponseBody, T>() {
                    @Override
                    public T apply(ResponseBody responseBody) throws Exception {
                        return (T) responseBody.string();
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
            } else {
                if (multiCallBack != null) {
                    multiCallBack.onMultiFailure(new Exception("observable is null"));
                }
            }
        }
    }

    /**
     * 直接下载，不走断点续传
     */
    public void download(final Object tag, String url, String localPath, final FileCallbackObserver<Pair<String, String>> fileCallBack) {
        // Same tag and wrapper pattern as uploadFile; on success the caller receives the pair of
        // url and local path.
        if (apiService == null) {
            createBaseApi();
        }
        FileCallbackObserver observer = new FileCallbackObserver<Pair<String, String>>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                addDisposableToMap(tag, d);
                if (fileCallBack != null) {
                    fileCallBack.onSubscribe(d);
                }
            }

            @Override
            public void onLoading(long total, long current) {
                super.onLoading(total, current);
                if (fileCallBack != null) {
                    fileCallBack.onLoading(total, current);
                }
            }

            @Override
            public void onSuccess(Pair<String, String> result) {
                removeOwnDisposable(tag, delegateDisposable);
                if (fileCallBack != null) {
                    fileCallBack.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                removeOwnDisposable(tag, delegateDisposable);
                if (fileCallBack != null) {
                    fileCallBack.onFailure(throwable);
                }
            }

        };
        // downloadObservable never returns null, so the result is subscribed without a check.
        this.downloadObservable(url, localPath, observer).compose(RxSchedulerUtil.applyIO2MainSchedulersTransformer()).subscribe(observer);

    }

    /**
     * 下载任务
     */
    public Observable<Pair<String, String>> downloadObservable(String url, final String localPath, final FileCallbackObserver<Pair<String, String>> fileCallBack) {
        if (apiService == null) {
            createBaseApi();
        }
        final String downloadUrl = url;//下载url
        // The GET runs on an IO thread; flatMap hands the body, target path and callback to
        // DownloadObservable, and map replaces each FileResponseBody it emits with the pair of url
        // and localPath.
        return apiService.downloadFile(url).subscribeOn(Schedulers.io()).flatMap(new Function<ResponseBody, ObservableSource<FileResponseBody>>() {

            @Override
            public ObservableSource<FileResponseBody> apply(ResponseBody responseBody) throws Exception {
                return new DownloadObservable(localPath, responseBody, fileCallBack);
            }
        }).map(new Function<FileResponseBody, Pair<String, String>>() {
            @Override
            public Pair<String, String> apply(FileResponseBody fileResponseBody) throws Exception {
                return new Pair<String, String>(downloadUrl, localPath);//下载成功，返回下载成功的数据
            }
        });
    }

    /**
     * 多文件下载任务，url和localPath以一一对应顺序展示
     *
     * @param urlList       url列表
     * @param localPathList 本地文件地址列表
     * @param multiCallBack 多文件回调
     * @param fileCallBack  单文件回调
     */
    public <T extends Pair<String, String>> void downloadMulti(Object tag, List<String> urlList, List<String> localPathList, final MultiFileCallbackObserver<List<Pair<String, String>>> multiCallBack, final FileCallbackObserver<T> fileCallBack) {
        // The lists must be non-empty and the same length, since entry i of urlList is saved to
        // entry i of localPathList; for example 3 urls and 2 paths fail at once through
        // onMultiFailure.
        if (urlList == null || urlList.size() <= 0 || localPathList == null || urlList.size() != localPathList.size()) {
            if (multiCallBack != null) {
                multiCallBack.onMultiFailure(new Exception("observable is null"));
            }
        } else {
            // On success the wrapper drops its own registration and then passes the whole list of
            // pairs to multiCallBack.onMultiSuccess.
            MultiFileCallbackObserver observer = new MultiFileCallbackObserver<List<Pair<String, String>>>() {
                @Override
                public void onMultiSuccess(List<Pair<String, String>> result) {
                    removeOwnDisposable(tag, delegateDisposable);
                    if (multiCallBack != null) {
                        multiCallBack.onMultiSuccess(result);
                    }
                }

                @Override
                public void onSubscribe(Disposable d) {
                    super.onSubscribe(d);
                    addDisposableToMap(tag, d);
                    if (multiCallBack != null) {
                        multiCallBack.onSubscribe(d);
                    }
                    if (fileCallBack != null) {
                        fileCallBack.onSubscribe(d);
                    }
                }

                @Override
                public void onMultiLoading(float progress) {
                    super.onMultiLoading(progress);
                    if (multiCallBack != null) {
                        multiCallBack.onMultiLoading(progress);
                    }
                }

                @Override
                public void onMultiFailure(Throwable throwable) {
                    removeOwnDisposable(tag, delegateDisposable);
                    if (multiCallBack != null) {
                        multiCallBack.onMultiFailure(throwable);
                    }
                }
            };
            // Not null here, because the same checks that make downloadMultiObservable return null
            // were already passed above.
            Observable<List<Pair<String, String>>> task = downloadMultiObservable(urlList, localPathList, observer, fileCallBack);

            if (task != null) {
                task.compose(RxSchedulerUtil.applyIO2MainSchedulersTransformer()).subscribe(observer);
            } else {
                if (multiCallBack != null) {
                    multiCallBack.onMultiFailure(new Exception("observable is null"));
                }
            }

        }
    }

    /**
     * 多文件下载任务，url和localPath以一一对应顺序展示
     *
     * @param urlList       url列表
     * @param localPathList 本地文件地址列表
     * @param multiCallBack 多文件回调
     * @param fileCallBack  单文件回调
     */
    public <T extends Pair<String, String>> Observable<List<Pair<String, String>>> downloadMultiObservable(List<String> urlList, List<String> localPathList, final MultiFileCallbackObserver<?> multiCallBack, final FileCallbackObserver<T> fileCallBack) {
        // Returns null on the same invalid input that downloadMulti rejects, so callers of this
        // method must check.
        if (urlList == null || urlList.size() <= 0 || localPathList == null || urlList.size() != localPathList.size()) {
            return null;
        }
        List<Observable<Pair<String, String>>> observableList = new ArrayList<>();
        List<FileCallbackObserver> observerList = new ArrayList<>();//单文件回调的集合（顺序和下载task集合对应）
        for (int i = 0; i < urlList.size(); i++) {
            String url = urlList.get(i);
            String localPath = localPathList.get(i);
            // Each download gets its own observer so progress can be reported per file under the
            // tag set below.
            final FileCallbackObserver observer = new FileCallbackObserver() {

                @Override
                public void onSuccess(Object result) {
                }

                @Override
                public void onFailure(Throwable throwable) {
                }

                @Override
                public void onLoading(Object tag, long total, long current) {
                    super.onLoading(tag, total, current);
                    if (fileCallBack != null) {
                        fileCallBack.onLoading(tag, total, current);
                    }

                    if (multiCallBack != null && total > 0) {
                        // Same fraction as in the upload path, for example 512 of 2048 gives 0.25.
                        // An unknown total (0 or less) is not reported.
                        float progress = current * 1.0f / total;
                        multiCallBack.onLoadingChange(tag, progress);
                    }
                }

            };
            // The tag is the pair of url and path, which also serves as the success value sent to
            // fileCallBack.
            final Pair<String, String> tag = new Pair<String, String>(url, localPath);
            observer.setTag(tag);
            observerList.add(observer);
            Observable<Pair<String, String>> task = downloadObservable(url, localPath, observer)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Consumer<Pair<String, String>>() {
                        @Override
                        public void accept(Pair<String, String> pair) throws Exception {
                            if (fileCallBack != null) {
                                // The tag itself is passed as the result, cast to T.
                                fileCallBack.onSuccess(tag, (T) tag);
                            }
                        }
                    }).doOnError(new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            if (fileCallBack != null) {
                                fileCallBack.onFailure(tag, throwable);
                            }
                        }
                    }).observeOn(Schedulers.io());
            observableList.add(task);
        }

        if (fileCallBack != null) {
            fileCallBack.setChildCallBackList(observerList);
        }
        // Set to the number of downloads, which equals urlList.size().
        if (multiCallBack != null) {
            multiCallBack.setTaskCount(observableList.size());
        }
        // toList emits a single list only after every download has succeeded, in completion order,
        // not in urlList order; if any fails, mergeDelayError passes the error on after all have
        // ended and no list is emitted.
        return Observable.mergeDelayError(observableList).toList().toObservable();
    }

}
