/*
 * Lazily created singleton that owns a disk cache and one request processor, builds the different
 * request types, and queues them on that processor. init, or makeSureInit on first use, must run
 * before requests are accepted. Most submit methods return null instead of throwing when the
 * manager is not initialized or a required argument is null. get and post wrap the callback-based
 * requests in an RxJava Single whose value is passed through a ResponseParser.
 */
package com.template.util.http;

import android.content.Context;

import com.template.util.BasicConfig;
import com.template.util.log.MLog;
import com.template.util.proxy.HttpProxyManager;

import java.io.File;

import io.reactivex.SingleOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.functions.Function;

/**
 * 负责请求的管理
 *
 */
public class RequestManager {


	/**
	 * 拼URL
	 *
	 * @param url
	 * @param param
	 * @return
	 */
	public static String getUrlWithQueryString(String url, RequestParam param) {
		// A null param or an empty param string leaves the URL unchanged.
		if (param != null) {
			String paramString = param.getParamString();
			if (paramString != null && paramString.length() > 0) {
				// Picks the separator from whether a query already exists: "/path" plus "a=1"
				// gives "/path?a=1", and appending "g=2" then gives "/path?a=1&g=2".
				if (url.indexOf("?") == -1) {
					url += "?" + paramString;
				} else {
					url += "&" + paramString;
				}
			}
		}
		return url;
	}

	/**
	 * 拼URL
	 *
	 * @param url
	 * @param params
	 * @return
	 */
	public static String getUrlWithQueryString(String url, RequestParam... params) {
		if (params != null && params.length > 0) {
			for (RequestParam item : params) {
				// Params are appended in order, and null entries such as a missing global param
				// are skipped by the single-param overload.
				url = getUrlWithQueryString(url, item);
			}
		}
		return url;
	}

	public static RequestManager mFactory;

	/**
	 * Synchronized on the class, so concurrent first calls create only one manager.
	 */
	public synchronized static RequestManager instance() {
		if (mFactory == null) {
			mFactory = new RequestManager();
		}
		return mFactory;
	}

    /**
     * Created by init; deInit stops it but leaves it set, so makeSureInit will not rebuild it
     * afterwards.
     */
    public RequestProcessor mCommonProcessor;

    public Cache mCache;
    /**
     * The submit methods check this flag, so after deInit they return null until init is called
     * again.
     */
    public boolean mInit = false;

    public GlobalRequestParameterAppender mGlobalRequestParameterAppender;

    /**获得Cache
     *
     * @return
     */
    public Cache getCache() {
    	return mCache;
    }
	/**
	 * 取消所有请求并释放资源
	 */
	public synchronized void deInit() {
        if (mCommonProcessor != null) {
            mCommonProcessor.stop();
        }
		mInit = false;
	}

	public String dump() {
		if (mInit && mCommonProcessor != null) {
			return mCommonProcessor.dump();
		}
		return null;
	}
	/**
	 * 使用此方法获取数据的时候需要在此方法内部做些异常判断。否则在外面不好知道何时有异常抛出。</br>
	 * 见 {@link #submitStringQueryRequest(String, RequestParam, ResponseListener, ResponseErrorListener)}
	 * @param url
	 * @param params
	 * @param parser
	 * @param <T>
	 * @return
	 */
	public <T, R> Single<R> get(final String url, final RequestParam params, final ResponseParser<T, R> parser) {
		// Nothing happens until subscription, and each subscription builds and submits its own
		// request whose two listeners complete the emitter.
		return Single.create(new SingleOnSubscribe<T>() {
			@Override
			public void subscribe(final SingleEmitter<T> emitter) throws Exception {
				// Global parameters from the appender are appended after the caller's params.
				String requestUrl = getUrlWithQueryString(url, params, mGlobalRequestParameterAppender == null ? null : mGlobalRequestParameterAppender.getGlobalAppendRequestParam());
				StringQueryRequest queryRequest = new StringQueryRequest<>(mCache, requestUrl, new ResponseListener<T>() {
					@Override
					public void onResponse(T result) {
						emitter.onSuccess(result);
					}
				}, new ResponseErrorListener() {
					@Override
					public void onErrorResponse(RequestError error) {
						emitter.onError(error);
					}
				});
				queryRequest.setPriority(Request.Priority.NORMAL);
				// The cache controller is used only when params also implement CacheControlable.
				if (params instanceof CacheControlable && ((CacheControlable) params).getCacheController() != null) {
				    queryRequest.setCacheController(((CacheControlable) params).getCacheController());
                }
				// submitRequest already calls makeSureInit, so this error path is reached only
				// when the processor exists but mInit is false, as after deInit.
				if (submitRequest(queryRequest) == null) {
					emitter.onError(new IllegalStateException("RequestManager not initialized"));
				}
			}
		}).map(new Function<T, R>() {
			@Override
			public R apply(T t) throws Exception {
				// RxJava's map delivers any exception thrown by the parser to the subscriber as
				// onError.
				return parser.parse(t);
			}
		});
	}

    public RequestProcessor getCommonProcessor() {
        // Callers of this getter trigger lazy initialization if it has not happened yet.
        makeSureInit();
        return mCommonProcessor;
    }

	public synchronized void init(Context context, String cacheDirName) {
		MLog.info("PETER", "init RequestManager");
		// Passes a single null interceptor, which the loop in the varargs init skips; the varargs
		// init does not set mInit, so this overload sets it afterwards.
		init(context, cacheDirName, (RequestIntercepter) null);
		mInit = true;
	}

	public boolean isInit() {
		return mInit;
	}
	/**
	 * 使用此方法获取数据的时候需要在此方法内部做些异常判断。否则在外面不好知道何时有异常抛出。</br>
	 * 见 {@link #submitStringQueryRequest(String, RequestParam, ResponseListener, ResponseErrorListener)}
	 * @param url
	 * @param params
	 * @param parser
	 * @param <T>
	 * @return
	 */
	public <T, R> Single<R> post(final String url, final RequestParam params, final ResponseParser<T, R> parser) {
		// Unlike get, the parameters travel in a PostRequest form body, and neither global
		// parameters nor a cache controller are applied.
		return Single.create(new SingleOnSubscribe<T>() {
			@Override
			public void subscribe(final SingleEmitter<T> emitter) throws Exception {
				BaseRequest queryRequest = new PostRequest<>(url, params, new ResponseListener<T>() {
					@Override
					public void onResponse(T result) {
						emitter.onSuccess(result);
					}
				}, new ResponseErrorListener() {
					@Override
					public void onErrorResponse(RequestError error) {
						emitter.onError(error);
					}
				});
				queryRequest.setPriority(Request.Priority.NORMAL);
				if (submitRequest(queryRequest) == null) {
					emitter.onError(new IllegalStateException("RequestManager not initialized"));
				}
			}
		}).map(new Function<T, R>() {
			@Override
			public R apply(T t) throws Exception {
				return parser.parse(t);
			}
		});
	}

	/**
	 * 设置后，GET请求都会被附加该参数。
	 */
	public void setGlobalRequestParameterAppender(GlobalRequestParameterAppender globalRequestParameterAppender) {
		// A null appender turns off global parameters.
		mGlobalRequestParameterAppender =globalRequestParameterAppender;
	}


	/**
	 * 删除所有缓存文件
	 */
	public CacheCleanRequest submitCacheCleanRequest(ResponseListener<Object> listener,
			ResponseErrorListener errorListener) {
		// The cache requests do not call makeSureInit, so they return null unless init has already
		// run.
		if (!mInit || mCommonProcessor == null || listener == null || errorListener == null) {
			return null;
		}
		
		CacheCleanRequest request = new CacheCleanRequest(mCache, listener, errorListener);
		mCommonProcessor.add(request);
		return request;
	}

	/**
	 * 缩减磁盘缓存大小
	 */
	public CacheShrinkRequest submitCacheShrinkRequest(ResponseListener<Object> listener, ResponseErrorListener errorListener) {

		if (!mInit || mCommonProcessor == null || listener == null || errorListener == null) {
			return null;
		}

		CacheShrinkRequest request = new CacheShrinkRequest(mCache, listener, errorListener);
		mCommonProcessor.add(request);
		return request;
	}

	/**
	 * 提交崩溃日志相关请求
	 *
	 * @param url
	 * @param params
	 * @param listener
	 * @return
	 */

	public MultipartPostRequest submitCrashReportRequest(String url, RequestParam params, ResponseListener<String> listener,
			ResponseErrorListener errorListener, boolean needChangeHandler) {
		if (!mInit || mCommonProcessor == null || url == null || params == null || listener == null || errorListener == null) {
			return null;
		}
		
		MultipartPostRequest request = new MultipartPostRequest<String>(url, params, listener, errorListener);
		if (HttpLog.isDebug()) {
			HttpLog.d("submitCrashReportRequest add1");
		}
		// When needChangeHandler is false, the shared processor's handler is set to null before
		// adding; both branches queue the same request.
		if (needChangeHandler) {
			if (HttpLog.isDebug()) {
				HttpLog.d("submitCrashReportRequest add2");
			}
			mCommonProcessor.add(request);
		} else {
			mCommonProcessor.setHandler(null);
			mCommonProcessor.add(request);
		}
		return request;
	}

	/**
	 * 提交请求
	 * 
	 * @param requestBase
	 */
	public Request submitRequest(Request requestBase) {

		// The first submission can initialize the manager here, using the app context from
		// BasicConfig.
		makeSureInit();

		if (!mInit || mCommonProcessor == null) {
			return null;
		}

		mCommonProcessor.add(requestBase);

		return requestBase;
	}

	/**
	 * 字符串post请求
	 * 
	 * @param url
	 * @param content
	 * @param params
	 * @param listener
	 * @param errorListener
	 * @return
	 */
	public StringPostRequest submitStringPostJsonRequest(String url, String content, RequestParam params,
			ResponseListener<String> listener, ResponseErrorListener errorListener) {
		if (!mInit || mCommonProcessor == null || url == null || params == null || listener == null || errorListener == null) {
			return null;
		}
		StringPostRequest postRequest = new StringPostRequest<String>(url, params, listener, errorListener);
		// This overload always sends application/json; the next one takes the content type from
		// the caller.
		postRequest.setContentType("application/json");
		postRequest.setString(content);
		mCommonProcessor.add(postRequest);
		return postRequest;
	}

	/**
	 * 字符串post请求
	 *
	 * @param url
	 * @param content
	 * @param params
	 * @param listener
	 * @param errorListener
	 * @return
	 */
	public StringPostRequest submitStringPostJsonRequest(String url, String content, String contentType, RequestParam params,
														 ResponseListener<String> listener, ResponseErrorListener errorListener) {
		if (!mInit || mCommonProcessor == null || url == null || params == null || listener == null || errorListener == null) {
			return null;
		}
		StringPostRequest postRequest = new StringPostRequest<String>(url, params, listener, errorListener);
		postRequest.setContentType(contentType);
		postRequest.setString(content);
		mCommonProcessor.add(postRequest);
		return postRequest;
	}

	public StringQueryRequest submitStringQueryRequest(String url, RequestParam params, ResponseListener<String> listener,
			ResponseErrorListener errorListener) {
		// Delegates with normal priority.
		return submitStringQueryRequest(url, params, false, listener, errorListener);
	}

	/**
	 * 抽象的get请求
	 * @param url
	 * @param params
	 * @param listener
	 * @param errorListener
	 * @return
	 */
	public StringQueryRequest submitStringQueryRequest(String url, RequestParam params, boolean highPriority, ResponseListener<String> listener,
			ResponseErrorListener errorListener) {

		makeSureInit();
		// Unlike the other submitters, params may be null here; it only skips the query string and
		// the cache controller.
		if (!mInit || mCommonProcessor == null || url == null || listener == null || errorListener == null) {
			return null;
		}
		
		String fullUrl = getUrlWithQueryString(url, params, mGlobalRequestParameterAppender == null ? null : mGlobalRequestParameterAppender.getGlobalAppendRequestParam());
		StringQueryRequest queryRequest = new StringQueryRequest<String>(mCache, fullUrl, listener, errorListener);

		if (highPriority) {
			queryRequest.setPriority(Request.Priority.HIGH);
		} else {
			queryRequest.setPriority(Request.Priority.NORMAL);
		}
		if (params != null && params.getCacheController() != null) {
		    queryRequest.setCacheController(params.getCacheController());
        }
		mCommonProcessor.add(queryRequest);

		return queryRequest;
	}

	/**
	 * 提交Multipart上传请求
	 *
	 * @param url
	 * @param params
	 * @param listener
	 * @return
	 */

	public MultipartPostRequest submitMultipartPostRequest(String url, RequestParam params, ResponseListener<String> listener,
            ResponseErrorListener errorListener) {
		// Only this multipart overload initializes lazily; the two overloads below return null if
		// init has not already run.
		makeSureInit();
		if (!mInit || mCommonProcessor == null || url == null || params == null || listener == null || errorListener == null) {
			return null;
		}
		MultipartPostRequest request = new MultipartPostRequest<String>(url, params, listener, errorListener);
		mCommonProcessor.add(request);
		return request;
	}

	public MultipartPostRequest submitMultipartPostRequest(String url, RequestParam params, ResponseListener<String> listener,
			ResponseErrorListener errorListener, ProgressListener processListener) {
		if (!mInit || mCommonProcessor == null || url == null || params == null || listener == null || errorListener == null) {
			return null;
		}
		MultipartPostRequest request = new MultipartPostRequest<String>(url, params, listener, errorListener, processListener);
		mCommonProcessor.add(request);
		return request;
	}

	public MultipartPostRequest submitMultipartPostRequest(String url, RequestParam params, ResponseListener<String> listener,
			ResponseErrorListener errorListener, ProgressListener processListener, RetryPolicy retryPolicy) {
		if (!mInit || mCommonProcessor == null || url == null || params == null || listener == null || errorListener == null) {
			return null;
		}

		MultipartPostRequest request = new MultipartPostRequest<String>(url, params, listener, errorListener, processListener,
				retryPolicy);

		// The same proxy-auth call is also made by the interceptor registered in init.
		HttpProxyManager.getInstance().setHttpHeaderProxyAuth(request);

		mCommonProcessor.add(request);
		return request;
	}

	private synchronized void makeSureInit() {
		MLog.info("PETER", "MAKE SHRE INIT mCommonProcessor");
		if (mCommonProcessor == null) {
			// Goes through the two-argument init, so mInit is also set; the cache directory is a
			// relative path under the app's cache location.
			String cachePath = "biugo" + File.separator + "http";
			init(BasicConfig.getInstance().getAppContext(), cachePath);
		}
	}

	public synchronized void init(Context context, String cacheDirName, RequestIntercepter... intercepters) {
		File cacheDir = DiskCache.getCacheDir(context, cacheDirName);
		// The cache size limit is 5 * 1024 * 1024 = 5,242,880 bytes, and the cache is initialized
		// before any request can use it.
		mCache = new DiskCache(cacheDir, 5 * 1024 * 1024, 0.2f);
		mCache.initialize();

		mCommonProcessor = new DefaultRequestProcessor(1, "Http_");
		// The proxy-auth interceptor is registered before any caller-supplied interceptor.
		mCommonProcessor.addRequestIntercepter(new RequestIntercepter() {
			@Override
			public boolean onIntercept(Request request) {
				HttpProxyManager.getInstance().setHttpHeaderProxyAuth(request);
				return false;
			}
		});
		// A null array or null elements are ignored, which the two-argument init relies on.
		if (intercepters != null) {
			for (RequestIntercepter intercepter : intercepters) {
				if (intercepter != null) {
					mCommonProcessor.addRequestIntercepter(intercepter);
				}
			}
		}

		mCommonProcessor.setDebug(BasicConfig.getInstance().isDebuggable());
		// The processor is started only after the debug flag and all interceptors are set.
		mCommonProcessor.start();
	}

	//这个给GlobalRequestParameterAppender用
	//使用者在这里加入全局请求参数，请求统一在上面会加入GlobalRequestParameterAppender返回的RequestParam.
	public static interface GlobalRequestParameterAppender {
		/**
		 * May return null, in which case getUrlWithQueryString adds nothing.
		 */
		RequestParam getGlobalAppendRequestParam();
	}

}
