/*
 * Builds and starts Glide image requests for ImageViews, for background preloads and for
 * off-screen downloads. Every entry point first resolves an Activity from a context and returns
 * null without starting work when LifeCycleHelper rejects it; when no Activity is found it only
 * logs and carries on with the plain context. String URLs are rewritten by OssImageCompressureUtil
 * using the `from` value, and an empty result stops the call, in view loads after showing the
 * placeholder. Preload targets go into one shared, size-bounded list guarded by synchronizing on
 * it, which cancelAllPreload drains. Most short overloads only fill defaults into a few
 * full-argument methods.
 */
package com.template.util.image;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import tv.athena.core.axis.AxisLifecycle;
import tv.athena.log.api.Logger;
import tv.athena.runtime.AppRuntime;
import tv.athena.service.RegisteredService;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.template.util.ActivityContextUtil;
import com.template.util.LifeCycleHelper;
import com.template.util.image.drawable.FadeDrawable;
import com.template.util.log.MLog;
import com.template.util.share.ImageResource;
import com.template.util.taskexecutor.YYTaskExecutor;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Silences the lint warning about ignored return values: the options and builder calls below are
 * made for their effect on the same fresh RequestOptions or RequestBuilder instance, which Glide
 * mutates in place and returns, so the results are not chained.
 */
@SuppressLint("CheckResult")
@RegisteredService
public final class ImageService implements IImageService, AxisLifecycle {
    /**
     * Holds the same value as the literal 30 that preload and universalPreload compare against
     * when trimming the preload list.
     */
    public static final int PRELOAD_POOL_SIZE = 30;
    public static final String TAG = "ImageService-Glide";
    /**
     * Shared instance of the nested Companion class, which has no fields or methods.
     */
    public static final Companion Companion = new Companion();

    /**
     * 预加载的池子
     */
    public final LinkedList<WeakReference<Target<Drawable>>> preloadArrayMap = new LinkedList<>();

    /**
     * Debug logging under TAG, used by the load-animation listeners to record which model and data
     * source a finished request came from.
     */
    private final void logD(String msg) {
        Logger.d(TAG, msg);
    }

    /**
     * Has no setup to do: the preload list is created together with the instance, and Glide is
     * reached through Glide.with on each call.
     */
    @Override
    public void init() {
    }

    /**
     * Does nothing, so pending preloads survive it; releasing them is left to cancelAllPreload or
     * to the size cap in the preload methods.
     */
    public void unInit() {
    }

    /**
     * 清除所有预加载的资源
     */
    @Override
    public void cancelAllPreload(Context context) {
        // Locks on the list itself, the same monitor preload and universalPreload take before
        // appending, so clearing cannot interleave with an append or a trim.
        synchronized(preloadArrayMap) {
            if (!preloadArrayMap.isEmpty()) {
                Logger.i(TAG, "cancelAllPreload");
                // The RequestManager comes from the caller's context here, which may not be the
                // Activity-scoped manager that started a given preload; Glide.clear is still given
                // each target directly.
                RequestManager mRequest = Glide.with(context);
                // An explicit iterator is used so entries can be removed while walking the list
                // without a ConcurrentModificationException.
                for (Iterator<WeakReference<Target<Drawable>>> preloadMapIterator =
                     preloadArrayMap.iterator(); preloadMapIterator.hasNext(); ) {
                    WeakReference<Target<Drawable>> next = preloadMapIterator.next();
                    Target<Drawable> preTarget = next.get();
                    // A null here means the weak reference was already collected, so there is no
                    // request left to clear, but the entry is still dropped below.
                    if (preTarget != null) {
                        mRequest.clear(preTarget);
                    }
                    // Every entry is removed whether or not it still had a target, so the list is
                    // empty when the loop ends.
                    preloadMapIterator.remove();
                }
            }
        }
    }

    /**
     * 预加载图片
     */
    @Override
    public Target<Drawable> preload(
            Context context,
            String url,
            int widthPixel,
            int heightPixel,
            boolean withAnimate,
            boolean centerCrop,
            boolean skipDiskCache,
            boolean strategyCache,
            BitmapTransformation transformation,
            DecodeFormat format,
            RequestListener<Drawable> listener,
            int from
    ) {
        // An Activity is looked up so the request can be bound to its lifecycle and so a dying
        // screen can be refused before any network work.
        Activity activity = ActivityContextUtil.getActivityFromContext(context);
        if (activity != null) {
            // A finishing or destroyed Activity yields null and nothing is added to the preload
            // list, so callers must handle a null target.
            if (!LifeCycleHelper.isValidActivity(activity)) {
                Logger.w(
                        TAG,
                        "ImageView context is activity, and it\'s finishing or destroyed, rawResource=" +
                                url
                );
                return null;
            }
        } else {
            // With no Activity behind the context the call does not stop; it only logs and falls
            // back to Glide.with(context) below.
            Logger.w(
                    TAG,
                    "ImageView context is activity, null, rawResource=" + url
            );
        }
        // The raw URL is rewritten according to `from`, and the rewritten string, not the raw one,
        // is the Glide model and cache key.
        String
                processedUrl =
                OssImageCompressureUtil.INSTANCE.getOssQualityScaleCompressUrl(url, from);
        // A null or empty rewritten URL ends the preload with null before a RequestManager is
        // created or the list is touched.
        if (TextUtils.isEmpty(processedUrl)) {
            return null;
        } else {
            RequestManager mRequest;
            // An Activity-scoped RequestManager pauses and clears its requests with that Activity;
            // the context-scoped one is used only when no Activity was found.
            if (activity != null) {
                mRequest = Glide.with(activity);
            } else {
                mRequest = Glide.with(context);
            }

            RequestOptions requestOptions = new RequestOptions();
            // Preloads always run at LOW priority so that visible loads queued at the default
            // priority are served first.
            requestOptions.priority(Priority.LOW);
            // The override applies only when both sizes are positive; for the -1, -1 passed by the
            // short overloads, or for something like 200 by 0, it is skipped and the target's
            // Integer.MIN_VALUE size, Glide's SIZE_ORIGINAL, makes Glide decode at full size.
            if (widthPixel > 0 && heightPixel > 0) {
                requestOptions.override(widthPixel, heightPixel);
            }

            // With withAnimate false Glide's own transition is turned off; with true it is left at
            // Glide's default.
            if (!withAnimate) {
                requestOptions.dontAnimate();
            }

            if (centerCrop) {
                requestOptions.centerCrop();
            }

            // Despite its name, skipDiskCache also disables the memory cache; otherwise only the
            // fetched source data is written to disk (DATA), not the transformed result.
            if (skipDiskCache) {
                requestOptions.skipMemoryCache(true);
                requestOptions.diskCacheStrategy(
                        DiskCacheStrategy.NONE
                );
            } else {
                requestOptions.diskCacheStrategy(
                        DiskCacheStrategy.DATA
                );
            }

            // strategyCache runs after the branch above and wins over it: with skipDiskCache true
            // and strategyCache true the source data is still disk-cached while the memory cache
            // stays skipped. With skipDiskCache false it sets DATA a second time and changes
            // nothing.
            if (strategyCache) {
                requestOptions.diskCacheStrategy(
                        DiskCacheStrategy.DATA
                );
            }

            // transform() replaces the transformation that centerCrop() registered earlier, so
            // when both are wanted CenterCrop is added back after the caller's transformation
            // inside one MultiTransformation.
            if (transformation != null) {
                if (centerCrop) {
                    requestOptions.transform(new MultiTransformation(transformation, new CenterCrop()));
                } else {
                    requestOptions.transform(transformation);
                }
            }

            if (format != null) {
                requestOptions.format(format);
            }

            // The options are applied before load(), and the builder keeps its own copy from this
            // point, so later changes to requestOptions would not reach the request.
            RequestBuilder<Drawable>
                    builder =
                    mRequest.asDrawable()
                            .apply(requestOptions).load(processedUrl);
            // listener() replaces any listener already on the builder rather than adding one, so
            // exactly one caller listener is attached.
            if (listener != null) {
                builder.listener(listener);
            }

            // The request goes into a SafetyPreloadTarget asking for Integer.MIN_VALUE in both
            // dimensions, Glide's SIZE_ORIGINAL; into() returns that same target, which is kept
            // only through a weak reference below.
            Target
                    preTarget =
                    builder.into(
                            SafetyPreloadTarget.obtain(
                                    mRequest,
                                    Integer.MIN_VALUE,
                                    Integer.MIN_VALUE
                            )
                    );
            // Trimming and appending share one lock so the size check and the add cannot be split
            // by another thread's preload or by cancelAllPreload.
            synchronized(preloadArrayMap) {
                // At 30 entries the oldest is dropped and its request cleared if the target is
                // still reachable, then the new one is added. For example 30 entries become 29 and
                // then 30 again, so the list stays at 30 or fewer.
                if (preloadArrayMap.size() >= 30) {
                    WeakReference<Target<Drawable>> preloadWeakRefer =
                            this.preloadArrayMap.removeFirst();
                    Target<Drawable> target = preloadWeakRefer.get();
                    if (target != null) {
                        mRequest.clear(target);
                    }
                }

                // Stored weakly so the list itself never keeps a finished preload target and its
                // resources from being collected.
                preloadArrayMap.addLast(new WeakReference<>(preTarget));
            }

            // The caller gets the live target and can clear it earlier than the pool would.
            return preTarget;
        }
    }

    /**
     * 预加载图片
     */
    @Override
    public Target<Drawable> universalPreload(
            Context context,
            Object resource,
            RequestListener<Drawable> listener,
            Priority priority,
            int from
    ) {
        // When the low-storage flag is set no universal preload is started at all and null is
        // returned.
        if(GlideConfiguration.GlideOnCreateLowStorageDecider.isLowStorage)return null;
        Activity activity = ActivityContextUtil.getActivityFromContext(context);
        if (activity != null) {
            if (!LifeCycleHelper.isValidActivity(activity)) {
                Logger.w(
                        TAG,
                        "ImageView context is activity, and it\'s finishing or destroyed, rawResource=" +
                                resource
                );
                return null;
            }
        } else {
            Logger.w(
                    TAG,
                    "ImageView context is activity, null, rawResource=" + resource
            );
        }
        // Being off the main thread is only logged together with a captured stack trace; the
        // request is still built and started.
        if (!YYTaskExecutor.isMainThread()) {
            Logger.e(
                    TAG,
                    "Something wrong in Asynchronous thread %s",
                    Log.getStackTraceString(new RuntimeException())
            );
        }

        Object model;
        // A String is rewritten like a URL, an ImageResource is resolved through
        // parseImageResource, and any other object is handed to Glide as its model unchanged.
        if (resource instanceof String) {
            model =
            OssImageCompressureUtil.INSTANCE.getOssQualityScaleCompressUrl((String) resource,
                    from);
        } else if (resource instanceof ImageResource) {
            model =
            OssImageCompressureUtil.INSTANCE.parseImageResource(from,
                    (ImageResource) resource);
        } else {
            model = resource;
        }

        // Only an empty String model stops the preload; a null resource is not a String, so it
        // goes on to Glide as a null model.
        if (model instanceof String && TextUtils.isEmpty((CharSequence) model)) {
            return null;
        } else {
            RequestManager mRequest;
            if (activity != null) {
                mRequest = Glide.with(activity);
            } else {
                mRequest = Glide.with(context);
            }

            RequestOptions requestOptions = new RequestOptions();
            // A null priority falls back to LOW, so universal preloads never run above the
            // caller's stated level.
            if (priority != null) {
                requestOptions.priority(priority);
            } else {
                requestOptions.priority(Priority.LOW);
            }
            // Universal preloads always cache source data on disk and decode as RGB_565, with no
            // size override, crop or transformation.
            requestOptions.diskCacheStrategy(
                    DiskCacheStrategy.DATA
            );
            requestOptions.format(
                    DecodeFormat.PREFER_RGB_565
            );
            RequestBuilder<Drawable>
                    builder =
                    mRequest.asDrawable()
                            .apply(requestOptions).load(model);
            if (listener != null) {
                builder.listener(listener);
            }

            // Like preload, the request targets a SafetyPreloadTarget at SIZE_ORIGINAL, and the
            // returned target is what gets tracked and handed back.
            Target
                    preTarget =
                    builder.into(
                            SafetyPreloadTarget.obtain(
                                    mRequest,
                                    Integer.MIN_VALUE,
                                    Integer.MIN_VALUE
                            )
                    );
            synchronized(preloadArrayMap) {
                // Same bound as preload: at 30 entries the head is removed with remove(0) and its
                // request cleared if the target is still alive, before the new target is appended.
                if (preloadArrayMap.size() >= 30) {
                    Target<Drawable> target =
                            this.preloadArrayMap.remove(0).get();
                    if (target != null) {
                        mRequest.clear(target);
                    }
                }

                preloadArrayMap.addLast(new WeakReference<>(preTarget));
            }

            return preTarget;
        }
    }

    /**
     * 加载图片
     */
    @Override
    public Target<Drawable> load(
            Context context,
            String url,
            ImageView imageView,
            @DrawableRes int placeholderId,
            boolean withAnimate,
            boolean centerCrop,
            boolean withCache,
            BitmapTransformation transformation,
            DecodeFormat format,
            RequestListener<Drawable> listener,
            boolean loadOriginalSize,
            boolean withLoadAnimation,
            int from
    ) {
        // A view without a context cannot be used to resolve an Activity or a RequestManager, so
        // the call ends with null.
        if (imageView.getContext() == null) {
            Logger.w(
                    TAG,
                    "ImageView context is null, rawResource=" + url
            );
            return null;
        }

        // The Activity comes from the ImageView's own context, so the request is tied to the
        // screen that hosts the view.
        Activity activity =
                ActivityContextUtil.getActivityFromContext(imageView.getContext());
        String processedUrl;
        if (activity != null) {
            if (!LifeCycleHelper.isValidActivity(activity)) {
                Logger.w(
                        TAG,
                        "ImageView context is activity, isFinishing or isDestroyed, rawResource=" +
                                url
                );
                return null;
            }
        } else {
            Logger.w(
                    TAG,
                    "ImageView context is activity, null, rawResource=" + url
            );
        }
        processedUrl =
                OssImageCompressureUtil.INSTANCE.getOssQualityScaleCompressUrl(url, from);
        // A null or empty URL never reaches Glide: the placeholder is set straight on the view
        // when there is one, otherwise an error is logged, and null is returned.
        if (TextUtils.isEmpty(processedUrl)) {
            //empty or null
            if (placeholderId != 0) {
                imageView.setImageResource(placeholderId);
            } else {
                MLog.error(TAG, "load processedUrl isEmpty");
            }

            return null;
        } else {
            RequestManager mRequest;
            if (activity != null) {
                mRequest = Glide.with(activity);
            } else {
                mRequest = Glide.with(imageView.getContext());
            }

            RequestOptions requestOptions = new RequestOptions();
            // A placeholder id of 0 means no placeholder, and the fade listener below also skips
            // its cross-fade in that case.
            if (placeholderId != 0) {
                requestOptions.placeholder(placeholderId);
            }

            if (!withAnimate) {
                requestOptions.dontAnimate();
            }

            if (centerCrop) {
                requestOptions.centerCrop();
            }

            // withCache true caches the source data on disk and keeps the memory cache; false
            // skips both caches so every call fetches again.
            if (withCache) {
                requestOptions.diskCacheStrategy(
                        DiskCacheStrategy.DATA
                );
            } else {
                requestOptions.skipMemoryCache(true);
                requestOptions.diskCacheStrategy(
                        DiskCacheStrategy.NONE
                );
            }

            // Low storage overrides the disk choice above to NONE after it was made; the
            // memory-cache setting from the withCache branch is left as it was.
            if (GlideConfiguration.GlideOnCreateLowStorageDecider.isLowStorage) {
                requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
            }

            // When centerCrop and a transformation are both given, transform() replaces the centre
            // crop, so only the given transformation is applied.
            if (transformation != null) {
                requestOptions.transform(transformation);
            }

            if (format != null) {
                requestOptions.format(format);
            }

            // Integer.MIN_VALUE is Glide's SIZE_ORIGINAL, so the image is decoded at full size
            // instead of at the ImageView's measured size.
            if (loadOriginalSize) {
                requestOptions.override(Integer.MIN_VALUE, Integer.MIN_VALUE);
            }

            RequestBuilder<Drawable>
                    builder =
                    mRequest.asDrawable()
                            .apply(requestOptions).load(processedUrl);
            // The caller's listener is set with listener(); the animation listener below is added
            // with addListener(), so both are called.
            if (listener != null) {
                builder.listener(listener);
            }

            if (withLoadAnimation) {
                builder.addListener(new RequestListener<Drawable>() {
                    // Only logs the failure cause; returning false leaves Glide to show the error
                    // or placeholder on the target as usual.
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        Logger.w(TAG, "onLoadFailed->model=" + model + ", cause=" + (e != null ? e.getCauses() : null) + ", message=" + (e != null ? e.getMessage() : null));
                        return false;
                    }

                    // Takes over display only when the target wraps an ImageView, a placeholder
                    // exists and the resource did not come from the memory cache, so memory hits
                    // appear at once without fading. Animated GIFs and WebPs with more than one
                    // frame return false and are set by Glide itself.
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        logD("onResourceReady->model=" + model + ", dataResource=" + (dataSource != null ? dataSource.name() : null) + ' ' + imageView + ' ');
                        if (target instanceof ImageViewTarget && placeholderId != 0 && dataSource != DataSource.MEMORY_CACHE) {
                            if (resource instanceof GifDrawable) {
                                return false;
                            } else if (resource instanceof WebpDrawable && ((WebpDrawable) resource).getFrameCount() > 1) {
                                return false;
                            } else {
                                // Layer 0 is a fresh placeholder drawable and layer 1 the loaded
                                // image; fading in layer 1 over 200 ms gives the cross-fade.
                                // Returning true tells Glide the view has already been given its
                                // drawable, so the target does not set the resource again.
                                Drawable[] layers = new Drawable[]{ContextCompat.getDrawable(AppRuntime.getAppContext(), placeholderId), resource};
                                final FadeDrawable fadeDrawable = new FadeDrawable(layers, false);
                                fadeDrawable.setTransitionDuration(200);
                                ((ImageView) ((ImageViewTarget) target).getView()).setImageDrawable(fadeDrawable);
                                fadeDrawable.fadeInLayer(1);
                                return true;
                            }
                        } else {
                            return false;
                        }
                    }
                });
            }
            // into() clears any earlier Glide request on this ImageView before starting the new
            // one and returns the ImageViewTarget that holds it.
            return builder.into(imageView);
        }
    }

    /**
     * 加载本地图片资源
     */
    @Override
    public Target<Drawable> load(
            Context context,
            @DrawableRes int imageRes,
            ImageView imageView,
            @DrawableRes int placeholderId,
            boolean withAnimate,
            boolean centerCrop,
            boolean withCache,
            BitmapTransformation transformation,
            DecodeFormat format,
            RequestListener<Drawable> listener,
            boolean loadOriginalSize,
            boolean withLoadAnimation,
            int from
    ) {
        // Same guard as the URL overload: a view without a context ends the call with null.
        if (imageView.getContext() == null) {
            Logger.w(
                    TAG,
                    "ImageView context is null, rawResource=" + imageRes
            );
            return null;
        }

        // Lifecycle checks run on the Activity behind the view, as in the URL overload, before the
        // resource id is checked.
        Activity activity =
                ActivityContextUtil.getActivityFromContext(imageView.getContext());
        if (activity != null) {
            if (!LifeCycleHelper.isValidActivity(activity)) {
                Logger.w(
                        TAG,
                        "ImageView context is activity, isFinishing or isDestroyed, rawResource=" +
                                imageRes
                );
                return null;
            }
        } else {
            Logger.w(
                    TAG,
                    "ImageView context is activity, null, rawResource=" + imageRes
            );
        }
        // A resource id of 0 is treated as missing: the placeholder is set directly if there is
        // one, otherwise an error is logged, and no request starts.
        if (imageRes == 0) {
            if (placeholderId != 0) {
                imageView.setImageResource(placeholderId);
            } else {
                MLog.error(TAG, "load imageRes == 0");
            }

            return null;
        } else {
            RequestManager mRequest;
            if (activity != null) {
                mRequest = Glide.with(activity);
            } else {
                mRequest = Glide.with(imageView.getContext());
            }

            RequestOptions requestOptions = new RequestOptions();
            if (placeholderId != 0) {
                requestOptions.placeholder(placeholderId);
            }

            if (!withAnimate) {
                requestOptions.dontAnimate();
            }

            if (centerCrop) {
                requestOptions.centerCrop();
            }

            // The caching rules match the URL overload: DATA with memory cache when withCache is
            // true, both caches off when it is false, then NONE on disk under low storage.
            if (withCache) {
                requestOptions.diskCacheStrategy(
                        DiskCacheStrategy.DATA
                );
            } else {
                requestOptions.skipMemoryCache(true);
                requestOptions.diskCacheStrategy(
                        DiskCacheStrategy.NONE
                );
            }

            if (GlideConfiguration.GlideOnCreateLowStorageDecider.isLowStorage) {
                requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
            }

            if (transformation != null) {
                requestOptions.transform(transformation);
            }

            if (format != null) {
                requestOptions.format(format);
            }

            // Full-size decoding through Glide's SIZE_ORIGINAL, the same as the URL overload.
            if (loadOriginalSize) {
                requestOptions.override(Integer.MIN_VALUE, Integer.MIN_VALUE);
            }

            // The resource id is boxed to Integer so Glide resolves it as an Android resource
            // model rather than as a URL.
            RequestBuilder<Drawable>
                    builder =
                    mRequest.asDrawable()
                            .apply(requestOptions).load(Integer.valueOf(imageRes));
            if (listener != null) {
                builder.listener(listener);
            }

            // Same cross-fade listener as the URL overload, keyed on the placeholder and the data
            // source.
            if (withLoadAnimation) {
                builder.addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        Logger.w(TAG, "onLoadFailed->model=" + model + ", cause=" + (e != null ? e.getCauses() : null) + ", message=" + (e != null ? e.getMessage() : null));
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        logD("onResourceReady->model=" + model + ", dataResource=" + (dataSource != null ? dataSource.name() : null) + ' ' + imageView + ' ');
                        if (target instanceof ImageViewTarget && placeholderId != 0 && dataSource != DataSource.MEMORY_CACHE) {
                            if (resource instanceof GifDrawable) {
                                return false;
                            } else if (resource instanceof WebpDrawable && ((WebpDrawable) resource).getFrameCount() > 1) {
                                return false;
                            } else {
                                // Builds the placeholder-to-image cross-fade over 200 ms and
                                // returns true so Glide does not set the resource a second time.
                                Drawable[] layers = new Drawable[]{ContextCompat.getDrawable(AppRuntime.getAppContext(), placeholderId), resource};
                                final FadeDrawable fadeDrawable = new FadeDrawable(layers, false);
                                fadeDrawable.setTransitionDuration(200);
                                ((ImageView) ((ImageViewTarget) target).getView()).setImageDrawable(fadeDrawable);
                                fadeDrawable.fadeInLayer(1);
                                return true;
                            }
                        } else {
                            return false;
                        }
                    }
                });
            }
            // Starts the request on the view, replacing any request Glide already had on it.
            return builder.into(imageView);
        }
    }

    /**
     * 加载网络图片或本地图片
     *
     * @param resource 网络图片url或本地图片资源id
     * @param imageView 图片显示载体
     * @param placeholderId 占位图id
     * @param requestListener 请求监听器
     * @param loadOriginalSize 是否加载原始图片大小
     * @param withLoadAnimation 是否有载入动画
     * @param imageCacheStrategy 缓存策略
     * @param loadAnimHidePlaceHolderLayer 载入动画是否隐藏占位图层
     * @param from 图片来源,指定图片压缩比例
     * @param dontTransformation 是否需要缩放类型
     * @return Target
     */
    @Override
    public Target<Drawable> universalLoadUrl(Object resource, ImageView imageView, @DrawableRes int placeholderId, RequestListener<Drawable> requestListener, boolean loadOriginalSize, boolean withLoadAnimation, ImageCacheStrategy imageCacheStrategy, boolean loadAnimHidePlaceHolderLayer, int from, boolean dontTransformation) {
        // The context of the view is required, since both the Activity lookup and Glide.with
        // depend on it.
        if (imageView.getContext() == null) {
            Logger.w(TAG, "ImageView context is null, rawResource=" + resource);
            return null;
        }

        // The lifecycle check uses the view's Activity; a finishing or destroyed one stops the
        // call before the model is resolved.
        Activity activity = ActivityContextUtil.getActivityFromContext(imageView.getContext());
        Object model;

        if (activity != null) {
            if (!LifeCycleHelper.isValidActivity(activity)) {
                Logger.w(TAG, "ImageView context is activity, and it's finishing or destroyed, rawResource=" + resource);
                return null;
            }
        } else {
            Logger.w(TAG, "ImageView context is activity, null, rawResource=" + resource);
        }

        // Strings are rewritten for `from`, ImageResource values are parsed, and other models such
        // as a Bitmap, a Drawable or a resource id are passed to Glide unchanged.
        if (resource instanceof String) {
            model = OssImageCompressureUtil.INSTANCE.getOssQualityScaleCompressUrl((String) resource, from);
        } else if (resource instanceof ImageResource) {
            model = OssImageCompressureUtil.INSTANCE.parseImageResource(from, (ImageResource) resource);
        } else {
            model = resource;
        }

        // The request starts only if the model is not an empty String and, when it is a Bitmap,
        // that Bitmap has not been recycled; otherwise control drops to the placeholder fallback
        // at the end.
        if (!(model instanceof String) || !TextUtils.isEmpty((String) model)) {
            if (!(model instanceof Bitmap) || !((Bitmap) model).isRecycled()) {
                RequestManager mRequest;
                if (activity != null) {
                    mRequest = Glide.with(activity);
                } else {
                    mRequest = Glide.with(imageView.getContext());
                }

                // Declared as BaseRequestOptions so placeholder, cache and format calls mutate
                // this one instance before it is applied to the builder.
                BaseRequestOptions<?> options = (new RequestOptions());
                if (placeholderId != 0) {
                    options.placeholder(placeholderId);
                }

                // A given ImageCacheStrategy supplies both the disk strategy and whether the
                // memory cache is skipped; without one, source data is disk-cached and the memory
                // cache stays on.
                if (imageCacheStrategy != null) {
                    options.diskCacheStrategy(imageCacheStrategy.getDiskCacheStrategy());
                    options.skipMemoryCache(imageCacheStrategy.getSkipMemoryCache());
                } else {
                    options.diskCacheStrategy(DiskCacheStrategy.DATA);
                }

                // In-memory Bitmap and Drawable models have no fetched data to store, and low
                // storage forbids writing, so disk caching is forced off in either case,
                // overriding the strategy above.
                if (model instanceof Bitmap || model instanceof Drawable || GlideConfiguration.GlideOnCreateLowStorageDecider.isLowStorage) {
                    options.diskCacheStrategy(DiskCacheStrategy.NONE);
                }

                // Always RGB_565 here, with no parameter to change it, so images with alpha may
                // lose transparency detail.
                options.format(DecodeFormat.PREFER_RGB_565);
                if (loadOriginalSize) {
                    options.override(Integer.MIN_VALUE, Integer.MIN_VALUE);
                }
                // dontTransform stops Glide from applying transformations, including the crop or
                // fit Glide would otherwise derive from the ImageView's scale type in into().
                if (dontTransformation) {
                    options.dontTransform();
                }

                RequestBuilder<Drawable> requestBuilder = mRequest.asDrawable().apply(options).load(model);
                if (requestListener != null) {
                    requestBuilder.listener(requestListener);
                }

                // The fade listener matches the load overloads, except that
                // loadAnimHidePlaceHolderLayer picks fadeToLayer(1) instead of fadeInLayer(1);
                // FadeDrawable defines how each call treats the placeholder layer.
                if (withLoadAnimation) {
                    requestBuilder.addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            Logger.w(TAG, "onLoadFailed->model=" + model + ", cause=" + (e != null ? e.getCauses() : null) + ", message=" + (e != null ? e.getMessage() : null));
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            logD("onResourceReady->model=" + model + ", dataResource=" + (dataSource != null ? dataSource.name() : null) + ' ' + imageView);
                            // Same rule as the other loaders: a placeholder is needed,
                            // memory-cache hits are shown directly, and animated GIF or WebP
                            // resources are left to Glide.
                            if (target instanceof ImageViewTarget && placeholderId != 0 && dataSource != DataSource.MEMORY_CACHE) {
                                if (resource instanceof GifDrawable) {
                                    return false;
                                } else if (resource instanceof WebpDrawable && ((WebpDrawable) resource).getFrameCount() > 1) {
                                    return false;
                                } else {
                                    Drawable[] layers = new Drawable[]{ContextCompat.getDrawable(AppRuntime.getAppContext(), placeholderId), resource};
                                    final FadeDrawable fadeDrawable = new FadeDrawable(layers, false);
                                    fadeDrawable.setTransitionDuration(200);
                                    ((ImageView) ((ImageViewTarget) target).getView()).setImageDrawable(fadeDrawable);
                                    if (!loadAnimHidePlaceHolderLayer) {
                                        fadeDrawable.fadeInLayer(1);
                                    } else {
                                        fadeDrawable.fadeToLayer(1);
                                    }
                                    return true;
                                }
                            } else {
                                return false;
                            }
                        }
                    });
                } else {
                    // Without the load animation Glide's own transition is turned off as well, and
                    // the added listener only logs, returning false so Glide still sets the
                    // resource.
                    requestBuilder.dontAnimate();
                    requestBuilder.addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            Logger.w(TAG, "onLoadFailed->model=" + model + ", cause=" + (e != null ? e.getCauses() : null) + ", message=" + (e != null ? e.getMessage() : null));
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            logD("onResourceReady->model=" + model + ", dataResource=" + (dataSource != null ? dataSource.name() : null) + ' ' + imageView + ' ');
                            return false;
                        }
                    });
                }

                // Logs the model, the view and the view's current tag before into() replaces any
                // earlier request on that view.
                logD("Load Image " + model + " -> " + imageView + "  PreRequest: " + imageView.getTag());
                return requestBuilder.into(imageView);
            }
        }

        // Reached for an empty String model or a recycled Bitmap: the placeholder, if any, is set
        // directly and null is returned without a request.
        if (placeholderId != 0) {
            imageView.setImageResource(placeholderId);
        }

        return null;
    }


    /**
     * load gif
     */
    @Override
    public Target<Drawable> loadGif(
            String url,
            ImageView imageView,
            int from
    ) {
        // Delegates with animation on, no placeholder, caching on and no forced format. Because
        // placeholderId is 0, the fade listener's condition fails and it only logs.
        Context context = imageView.getContext();
        return load(
                context,
                url,
                imageView,
                0,
                true,
                false,
                true,
                null,
                null,
                null,
                false,
                true,
                from
        );
    }

    /**
     * loadUrl url
     */
    @Override
    public Target<Drawable> loadUrl(
            String url,
            ImageView imageView,
            int from
    ) {
        // Same as the GIF variant but with Glide's transition off and RGB_565 decoding; with no
        // placeholder the fade never runs.
        Context context = imageView.getContext();
        return load(
                context,
                url,
                imageView,
                0,
                false,
                false,
                true,
                null,
                DecodeFormat.PREFER_RGB_565,
                null,
                false,
                true,
                from
        );
    }

    /**
     * 下载图片
     */
    @Override
    public Target<Drawable> download(
            Context context,
            String url,
            int widthPixel,
            int heightPixel,
            boolean withAnimate,
            boolean centerCrop,
            boolean skipMemoryCache,
            boolean skipDiskCache,
            BitmapTransformation transformation,
            DecodeFormat format,
            RequestListener<Drawable> listener,
            int from
    ) {
        // Downloads are refused for a dying Activity, and otherwise proceed without an Activity,
        // the same as the view loaders.
        Activity activity = ActivityContextUtil.getActivityFromContext(context);
        String processedUrl;
        RequestManager requestManager;
        if (activity != null) {
            if (!LifeCycleHelper.isValidActivity(activity)) {
                Logger.w(TAG, "ImageView context is activity, and it's finishing or destroyed, rawResource=" + url);
                return null;
            }
        } else {
            Logger.w(TAG, "ImageView context is activity, null, rawResource=" + url);
        }

        processedUrl = OssImageCompressureUtil.INSTANCE.getOssQualityScaleCompressUrl(url, from);
        if (TextUtils.isEmpty(processedUrl)) {
            return null;
        } else {
            if (activity != null) {
                requestManager = Glide.with(activity);
            } else {
                requestManager = Glide.with(context);
            }

            RequestOptions requestOptions = new RequestOptions();
            // A size override applies only when both values are positive; the -1, -1 from the
            // short overloads leaves submit() at its default SIZE_ORIGINAL.
            if (widthPixel > 0 && heightPixel > 0) {
                requestOptions.override(widthPixel, heightPixel);
            }

            if (!withAnimate) {
                requestOptions.dontAnimate();
            }

            if (centerCrop) {
                requestOptions.centerCrop();
            }

            // Unlike preload, the memory cache and disk cache are controlled separately here:
            // skipMemoryCache affects only memory and skipDiskCache only disk.
            if (skipMemoryCache) {
                requestOptions.skipMemoryCache(true);
            }

            if (skipDiskCache) {
                requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
            } else {
                requestOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
            }

            // A transformation given together with centerCrop replaces the centre crop rather than
            // being combined with it.
            if (transformation != null) {
                requestOptions.transform(transformation);
            }

            if (format != null) {
                requestOptions.format(format);
            }

            RequestBuilder<Drawable> builder = requestManager.asDrawable().apply(requestOptions).load(processedUrl);
            if (listener != null) {
                builder.listener(listener);
            }

            // submit() starts the load with no view and returns a FutureTarget; results come
            // through the listener, or through the future, whose blocking get() Glide refuses on
            // the main thread.
            return builder.submit();
        }
    }

    /**
     * 下载Bitmap图片
     */
    @Override
    public Target<Bitmap> downloadBitmap(
            Context context,
            String url,
            int widthPixel,
            int heightPixel,
            boolean withAnimate,
            boolean centerCrop,
            boolean skipMemoryCache,
            boolean skipDiskCache,
            BitmapTransformation transformation,
            DecodeFormat format,
            RequestListener<Bitmap> listener,
            int from
    ) {
        // Same lifecycle and URL rules as download, but the request is built with asBitmap so the
        // listener and the returned target carry a Bitmap instead of a Drawable.
        Activity activity = ActivityContextUtil.getActivityFromContext(context);

        String processedUrl;
        RequestManager requestManager;
        if (activity != null) {
            if (!LifeCycleHelper.isValidActivity(activity)) {
                Logger.w(TAG, "ImageView context is activity, and it's finishing or destroyed, rawResource=" + url);
                return null;
            }
        } else {
            Logger.w(TAG, "ImageView context is activity, null, rawResource=" + url);
        }

        processedUrl = OssImageCompressureUtil.INSTANCE.getOssQualityScaleCompressUrl(url, from);
        if (TextUtils.isEmpty(processedUrl)) {
            return null;
        } else {
            if (activity != null) {
                requestManager = Glide.with(activity);
            } else {
                requestManager = Glide.with(context);
            }
            RequestOptions requestOptions = new RequestOptions();
            if (widthPixel > 0 && heightPixel > 0) {
                requestOptions.override(widthPixel, heightPixel);
            }

            if (!withAnimate) {
                requestOptions.dontAnimate();
            }

            if (centerCrop) {
                requestOptions.centerCrop();
            }

            // Memory and disk caching are again controlled separately, matching download.
            if (skipMemoryCache) {
                requestOptions.skipMemoryCache(true);
            }

            if (skipDiskCache) {
                requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
            } else {
                requestOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
            }

            if (transformation != null) {
                requestOptions.transform(transformation);
            }

            if (format != null) {
                requestOptions.format(format);
            }

            // asBitmap decodes to a Bitmap, so for an animated source only a single still frame is
            // produced.
            RequestBuilder<Bitmap> builder = requestManager.asBitmap().apply(requestOptions).load(processedUrl);
            if (listener != null) {
                builder.listener(listener);
            }

            // Returns the FutureTarget from submit(), decoded at original size unless a positive
            // override was set.
            return builder.submit();
        }
    }

    /**
     * 默认图片加载方法
     *
     * @param url        网络图片url
     * @param imageView  图片显示载体
     * @param placeholderId 占位图
     * @param from       指定图片压缩比例
     */
    @Override
    public Target<Drawable> loadGif(String url, ImageView imageView, @DrawableRes int placeholderId, int from) {
        // Like the three-argument GIF loader, but a non-zero placeholder lets still images
        // cross-fade in; animated GIFs are still set by Glide without the fade.
        Context context = imageView.getContext();
        return load(context, url, imageView, placeholderId, true, false, true, null, null, null, false, true, from);
    }

    /**
     * 默认图片加载方法
     *
     * @param url        网络图片url
     * @param imageView  图片显示载体
     * @param placeholderId 占位图
     * @param from       指定图片压缩比例
     */
    @Override
    public Target<Drawable> loadUrl(String url, ImageView imageView, @DrawableRes int placeholderId, int from) {
        // Placeholder-aware URL load with Glide's transition off, RGB_565, caching on and the fade
        // listener active.
        Context context = imageView.getContext();
        return load(context, url, imageView, placeholderId, false, false, true, null, DecodeFormat.PREFER_RGB_565, null, false, true, from);
    }

    /**
     * 加载GIF
     * @param url
     * @param imageView
     * @param placeholderId
     * @param withCache
     * @param from
     * @return
     */
    @Override
    public Target<Drawable> loadGif(String url, ImageView imageView, @DrawableRes int placeholderId, boolean withCache, int from) {
        // Passes withCache through, so false here skips both the memory and the disk cache in
        // load.
        Context context = imageView.getContext();
        return load(context, url, imageView, placeholderId, true, false, withCache, null, null, null, false, true, from);
    }

    @Override
    public Target<Drawable> loadGif(String url, ImageView imageView, @DrawableRes int placeholderId, boolean withCache, RequestListener<Drawable> requestListener, int from) {
        // Combines the caller's withCache and listener with the GIF defaults; the caller's
        // listener is set alongside the fade listener.
        Context context = imageView.getContext();
        return load(context, url, imageView, placeholderId, true, false, withCache, null, null, requestListener, false, true, from);
    }

    @Override
    public Target<Drawable> loadGif(String url, ImageView imageView, @DrawableRes int placeholderId, RequestListener<Drawable> requestListener, int from) {
        // GIF defaults with caching forced on and the caller's listener attached.
        Context context = imageView.getContext();
        return load(context, url, imageView, placeholderId, true, false, true, null, null, requestListener, false, true, from);
    }

    @Override
    public Target<Drawable> loadGif(@DrawableRes int imageRes, ImageView imageView, @DrawableRes int placeholderId, RequestListener<Drawable> requestListener, int from) {
        // Routes a drawable resource id through the resource overload of load, where an id of 0
        // shows the placeholder instead of loading.
        Context context = imageView.getContext();
        return load(context, imageRes, imageView, placeholderId, true, false, true, null, null, requestListener, false, true, from);
    }

    /**
     * 加载url
     * @param url
     * @param imageView
     * @param placeholderId
     * @param withLoadAnimation
     * @param from
     * @return
     */
    @Override
    public Target<Drawable> loadUrl(String url, ImageView imageView, @DrawableRes int placeholderId, boolean withLoadAnimation, int from) {
        // The only plain URL shortcut that lets the caller turn the fade listener off.
        Context context = imageView.getContext();
        return load(context, url, imageView, placeholderId, false, false, true, null, DecodeFormat.PREFER_RGB_565, null, false, withLoadAnimation, from);
    }

    @Override
    public Target<Drawable> loadUrl(String url, ImageView imageView, @DrawableRes int placeholderId, int from, boolean loadOriginalSize) {
        // loadOriginalSize true makes load request Glide's SIZE_ORIGINAL instead of the view's
        // size.
        Context context = imageView.getContext();
        return load(context, url, imageView, placeholderId, false, false, true, null, DecodeFormat.PREFER_RGB_565, null, loadOriginalSize, true, from);
    }


    @Override
    public Target<Drawable> loadUrl(String url, ImageView imageView, @DrawableRes int placeholderId, RequestListener<Drawable> requestListener, int from) {
        // Default URL load with the caller's listener set before the fade listener is added.
        Context context = imageView.getContext();
        return load(context, url, imageView, placeholderId, false, false, true, null, DecodeFormat.PREFER_RGB_565, requestListener, false, true, from);
    }

    @Override
    public Target<Drawable> loadUrl(String url, ImageView imageView, @DrawableRes int placeholderId, boolean centerCrop, boolean withCache, int from) {
        // centerCrop and withCache are passed through; no transformation is given, so the centre
        // crop is kept.
        Context context = imageView.getContext();
        return load(context, url, imageView, placeholderId, false, centerCrop, withCache, null, DecodeFormat.PREFER_RGB_565, null, false, true, from);
    }

    @Override
    public Target<Drawable> loadUrl(String url, ImageView imageView, @DrawableRes int placeholderId, boolean centerCrop, boolean withCache, BitmapTransformation transformation, int from) {
        // When centerCrop is true and a transformation is given, load applies only the
        // transformation, because transform() replaces the centre crop.
        Context context = imageView.getContext();
        return load(context, url, imageView, placeholderId, false, centerCrop, withCache, transformation, DecodeFormat.PREFER_RGB_565, null, false, true, from);
    }

    @Override
    public Target<Drawable> loadUrl(String url, ImageView imageView, @DrawableRes int placeholderId, boolean centerCrop, boolean withCache, RequestListener<Drawable> requestListener, int from) {
        // Like the centerCrop and withCache shortcut, plus the caller's listener.
        Context context = imageView.getContext();
        return load(context, url, imageView, placeholderId, false, centerCrop, withCache, null, DecodeFormat.PREFER_RGB_565, requestListener, false, true, from);
    }


    /**
     * webp专用加载
     * @param url
     * @param imageView
     * @param from
     * @return
     */
    @Override
    public Target<Drawable> loadWebp(String url, ImageView imageView, int from) {
        // Takes the context from the view and forwards it; the full loadWebp reads the view's
        // context again for its checks.
        Context context = imageView.getContext();
        return loadWebp(context, url, imageView, from);
    }

    /**
     * webp专用加载
     * @param context
     * @param url
     * @param imageView
     * @param from
     * @return
     */
    @Override
    public Target<Drawable> loadWebp(Context context, String url, ImageView imageView, int from) {
        // No placeholder is passed, so the fade listener in the full loadWebp never cross-fades
        // and only logs.
        return loadWebp(context, url, imageView, 0, null, DecodeFormat.PREFER_RGB_565, null, false, true, from);
    }

    /**
     * webp专用加载
     * @param url
     * @param imageView
     * @param placeholderId
     * @param from
     * @return
     */
    @Override
    public Target<Drawable> loadWebp(String url, ImageView imageView, int placeholderId, int from) {
        // Forwards the view's context together with the placeholder to the five-argument loadWebp.
        Context context = imageView.getContext();
        return loadWebp(context, url, imageView, placeholderId, from);
    }

    /**
     * webp专用加载
     * @param context
     * @param url
     * @param imageView
     * @param placeholderId
     * @param from
     * @return
     */
    @Override
    public Target<Drawable> loadWebp(Context context, String url, ImageView imageView, @DrawableRes int placeholderId, int from) {
        // With a non-zero placeholder, still WebP images fade in and animated ones are set by
        // Glide directly.
        return loadWebp(context, url, imageView, placeholderId, null, DecodeFormat.PREFER_RGB_565, null, false, true, from);
    }

    /**
     * webp专用加载
     * @param context
     * @param url
     * @param imageView
     * @param placeholderId
     * @param listener
     * @param from
     * @return
     */
    @Override
    public Target<Drawable> loadWebp(Context context, String url, ImageView imageView, @DrawableRes int placeholderId, RequestListener<Drawable> listener, int from) {
        // Adds the caller's listener; the defaults stay RGB_565, no transformation, view-sized
        // decoding and load animation on.
        return loadWebp(context, url, imageView, placeholderId, null, DecodeFormat.PREFER_RGB_565, listener, false, true, from);
    }

    /**
     * webp专用加载
     * @param context
     * @param url
     * @param imageView
     * @param placeholderId
     * @param decodeFormat
     * @param listener
     * @param from
     * @return
     */
    @Override
    public Target<Drawable> loadWebp(Context context, String url, ImageView imageView, @DrawableRes int placeholderId, DecodeFormat decodeFormat, RequestListener<Drawable> listener, int from) {
        // Lets the caller choose the decode format; a null format keeps Glide's default.
        return loadWebp(context, url, imageView, placeholderId, null, decodeFormat, listener, false, true, from);
    }

    /**
     * webp专用加载
     * @param context
     * @param url
     * @param imageView
     * @param placeholderId
     * @param transformation
     * @param decodeFormat
     * @param listener
     * @param loadOriginalSize
     * @param withLoadAnimation
     * @param from
     * @return
     */
    @Override
    public Target<Drawable> loadWebp(Context context, String url, ImageView imageView, @DrawableRes int placeholderId, BitmapTransformation transformation, DecodeFormat decodeFormat, RequestListener<Drawable> listener, boolean loadOriginalSize, boolean withLoadAnimation, int from) {
        // Same view-context guard as load; the context parameter is not what the lifecycle check
        // uses.
        if (imageView.getContext() == null) {
            Logger.w(TAG, "ImageView context is null, rawResource=" + url);
            return null;
        }

        Activity activity = ActivityContextUtil.getActivityFromContext(imageView.getContext());
        String processedUrl;
        RequestManager requestManager;
        if (activity != null) {
            if (!LifeCycleHelper.isValidActivity(activity)) {
                Logger.w(TAG, "ImageView context is activity, and it's finishing or destroyed, rawResource=" + url);
                return null;
            }
        } else {
            Logger.w(TAG, "ImageView context is activity, null, rawResource=" + url);
        }

        // An empty rewritten URL shows the placeholder directly, or logs an error when there is
        // none, and returns null.
        processedUrl = OssImageCompressureUtil.INSTANCE.getOssQualityScaleCompressUrl(url, from);
        if (TextUtils.isEmpty(processedUrl)) {
            if (placeholderId != 0) {
                imageView.setImageResource(placeholderId);
            } else {
                MLog.error(TAG, "loadWebp processedUrl isEmpty");
            }

            return null;
        } else {
            if (activity != null) {
                requestManager = Glide.with(activity);
            } else {
                requestManager = Glide.with(imageView.getContext());
            }

            RequestOptions requestOptions = new RequestOptions();
            // WebP loads always disk-cache source data unless low storage forces NONE, and the
            // memory cache is never skipped; there is no withCache or animate option here.
            requestOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
            if (GlideConfiguration.GlideOnCreateLowStorageDecider.isLowStorage) {
                requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
            }

            if (placeholderId != 0) {
                requestOptions.placeholder(placeholderId);
            }

            if (transformation != null) {
                requestOptions.transform(transformation);
            }

            if (decodeFormat != null) {
                requestOptions.format(decodeFormat);
            }

            // Full-size decoding through Glide's SIZE_ORIGINAL when requested.
            if (loadOriginalSize) {
                requestOptions.override(Integer.MIN_VALUE, Integer.MIN_VALUE);
            }

            RequestBuilder<Drawable> builder = requestManager.asDrawable().apply(requestOptions).load(processedUrl);
            if (listener != null) {
                builder.listener(listener);
            }

            if (withLoadAnimation) {
                builder.addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        Logger.w(TAG, "onLoadFailed->model=" + model + ", cause=" + (e != null ? e.getCauses() : null) + ", message=" + (e != null ? e.getMessage() : null));
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        logD("onResourceReady->model=" + model + ", dataResource=" + (dataSource != null ? dataSource.name() : null) + ' ' + imageView + ' ');
                        // Same rules as the other fade listeners in a different order: no fade
                        // without a placeholder, for memory-cache hits, for GIFs, or for WebPs
                        // with more than one frame.
                        if (target instanceof ImageViewTarget && placeholderId != 0) {
                            if (dataSource == DataSource.MEMORY_CACHE) {
                                return false;
                            }
                            if (resource instanceof GifDrawable) {
                                return false;
                            }
                            if (resource instanceof WebpDrawable && ((WebpDrawable) resource).getFrameCount() > 1) {
                                return false;
                            }
                            // Cross-fades from a fresh placeholder drawable to the image over 200
                            // ms and returns true so Glide leaves the view alone.
                            Drawable[] layers = new Drawable[]{ContextCompat.getDrawable(AppRuntime.getAppContext(), placeholderId), resource};
                            final FadeDrawable fadeDrawable = new FadeDrawable(layers, false);
                            fadeDrawable.setTransitionDuration(200);
                            ((ImageView) ((ImageViewTarget) target).getView()).setImageDrawable(fadeDrawable);
                            fadeDrawable.fadeInLayer(1);
                            return true;
                        }

                        return false;
                    }
                });
            }

            // into() replaces any earlier request on the view and returns its ImageViewTarget.
            return builder.into(imageView);
        }
    }

    /**
     * 通用图片下载
     * @param context
     * @param resource
     * @param listener
     * @param priority
     * @param from
     * @return
     */
    @Override
    public Target<Drawable> universalDownload(Context context, Object resource, RequestListener<Drawable> listener, Priority priority, int from) {
        // Unlike universalPreload there is no low-storage or main-thread check here; only the
        // Activity state can stop the download.
        Activity activity = ActivityContextUtil.getActivityFromContext(context);
        Object model;
        RequestManager requestManager;

        if (activity != null) {
            if (!LifeCycleHelper.isValidActivity(activity)) {
                Logger.w(TAG, "ImageView context is activity, and it's finishing or destroyed, rawResource=" + resource);
                return null;
            }
        } else {
            Logger.w(TAG, "ImageView context is activity, null, rawResource=" + resource);
        }

        // Models are resolved the same way as in the universal loaders: Strings rewritten,
        // ImageResource values parsed, anything else passed through.
        if (resource instanceof String) {
            model = OssImageCompressureUtil.INSTANCE.getOssQualityScaleCompressUrl((String) resource, from);
        } else {
            if (resource instanceof ImageResource) {
                model = OssImageCompressureUtil.INSTANCE.parseImageResource(from, (ImageResource) resource);
            } else {
                model = resource;
            }
        }

        // Only an empty String model ends the download with null; any other model, null included,
        // reaches Glide.
        if ((model instanceof String) && TextUtils.isEmpty((String) model)
                ) {
            return null;
        } else {
            if (activity != null) {
                requestManager = Glide.with(activity);
            } else {
                requestManager = Glide.with(context);
            }

            RequestOptions requestOptions = new RequestOptions();
            // A null priority is not replaced here, leaving Glide's default of NORMAL.
            if (priority != null) {
                requestOptions.priority(priority);
            }

            // Always caches source data on disk and decodes RGB_565, with no size override, so
            // submit() decodes at original size.
            requestOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
            requestOptions.format(DecodeFormat.PREFER_RGB_565);
            RequestBuilder<Drawable> builder = requestManager.asDrawable().apply(requestOptions).load(model);
            if (listener != null) {
                builder.listener(listener);
            }

            // Returns a FutureTarget; its blocking get() must run off the main thread, while the
            // listener reports on completion.
            return builder.submit();
        }
    }

    @Override
    public Target<Drawable> universalDownload(Context context, Object resource, int from) {
        // Short form with no listener and NORMAL priority.
        return universalDownload(context, resource, null, Priority.NORMAL, from);
    }

    @Override
    public Target<Drawable> download(Context context, String url, RequestListener<Drawable> listener, int from) {
        // The -1, -1 sizes fail the positive-size test in download, so no override is set and the
        // image is fetched at original size with both caches on.
        return download(context, url, -1, -1, false, false, false, false, null, DecodeFormat.PREFER_RGB_565, listener, from);
    }

    @Override
    public Target<Bitmap> downloadBitmap(Context context, String url, RequestListener<Bitmap> listener, int from) {
        // Bitmap version of the default download: original size, RGB_565, both caches on.
        return downloadBitmap(context, url, -1, -1, false, false, false, false, null, DecodeFormat.PREFER_RGB_565, listener, from);
    }

    @Override
    public Target<Drawable> download(Context context, String url, int widthPixel, int heightPixel, RequestListener<Drawable> listener, int from) {
        // Passes the sizes through and turns centerCrop on, so positive sizes yield a
        // centre-cropped image of exactly that size.
        return download(context, url, widthPixel, heightPixel, false, true, false, false, null, DecodeFormat.PREFER_RGB_565, listener, from);
    }

    @Override
    public Target<Bitmap> downloadBitmap(Context context, String url, int widthPixel, int heightPixel, RequestListener<Bitmap> listener, int from) {
        // Bitmap version with the given sizes and centerCrop on; if either size is not positive
        // the crop runs without an override.
        return downloadBitmap(context, url, widthPixel, heightPixel, false, true, false, false, null, DecodeFormat.PREFER_RGB_565, listener, from);
    }

    @Override
    public Target<Drawable> universalPreload(Context context, Object resource, int from) {
        // Defaults to LOW priority and no listener; the low-storage and main-thread checks of the
        // full method still apply.
        return universalPreload(context, resource, null, Priority.LOW, from);
    }

    @Override
    public Target<Drawable> preload(Context context, String url, boolean strategyCache, RequestListener<Drawable> listener, int from) {
        // skipDiskCache is false, so source data is disk-cached whether strategyCache is true or
        // false; with sizes of -1 the preload decodes at original size.
        return preload(context, url, -1, -1, false, false, false, strategyCache, null, DecodeFormat.PREFER_RGB_565, listener, from);
    }

    @Override
    public Target<Drawable> preload(Context context, String url, int widthPixel, int heightPixel, boolean strategyCache, RequestListener<Drawable> listener, int from) {
        // Like the short preload but with centerCrop on; positive sizes set an override and, with
        // no transformation, only CenterCrop is applied.
        return preload(context, url, widthPixel, heightPixel, false, true, false, strategyCache, null, DecodeFormat.PREFER_RGB_565, listener, from);
    }

    /**
     * 默认图片加载方法
     * @param resource   网络图片url
     * @param imageView  图片显示载体
     * @param placeholderId  占位图
     * @param from
     */
    @Override
    public Target<Drawable> universalLoadUrl(Object resource, ImageView imageView, int placeholderId, int from) {
        // Defaults: no listener, view-sized decoding, load animation on, no cache strategy (DATA
        // disk caching), normal placeholder fade, transformations allowed.
        return universalLoadUrl(resource, imageView, placeholderId, null, false, true, null, false, from);
    }

    @Override
    public Target<Drawable> universalLoadUrl(Object resource, ImageView imageView, int placeholderId, ImageCacheStrategy imageCacheStrategy, int from) {
        // Lets the caller's ImageCacheStrategy choose the disk strategy and memory skipping, still
        // overridden to NONE for Bitmap or Drawable models and under low storage.
        return universalLoadUrl(resource, imageView, placeholderId, null, false, true, imageCacheStrategy, false, from);
    }

    @Override
    public Target<Drawable> universalLoadUrl(Object resource, ImageView imageView, int placeholderId, RequestListener<Drawable> requestListener, int from) {
        // Default universal load with the caller's listener, which runs alongside the logging or
        // fade listener added by the full method.
        return universalLoadUrl(resource, imageView, placeholderId, requestListener, false, true, null, false, from);
    }

    @Override
    public Target<Drawable> universalLoadUrl(Object resource, ImageView imageView, int placeholderId, boolean loadOriginalSize, boolean withLoadAnimation, int from) {
        // Exposes size and animation choices; when withLoadAnimation is false the full method also
        // calls dontAnimate on the builder.
        return universalLoadUrl(resource, imageView, placeholderId, null, loadOriginalSize, withLoadAnimation, null, false, from);
    }

    @Override
    public Target<Drawable> universalLoadUrl(Object resource, ImageView imageView, int placeholderId, boolean loadOriginalSize, boolean withLoadAnimation, int from, boolean dontTransformation) {
        // Calls the ten-argument method directly so dontTransformation can skip scale-type
        // transformations.
        return universalLoadUrl(resource, imageView, placeholderId, null, loadOriginalSize, withLoadAnimation, null, false, from, dontTransformation);
    }

    @Override
    public Target<Drawable> universalLoadUrl(Object resource, ImageView imageView, int placeholderId, boolean loadOriginalSize, boolean withLoadAnimation, boolean loadAnimHidePlaceHolderLayer, int from) {
        // Only variant besides the full ones to pass loadAnimHidePlaceHolderLayer, which selects
        // fadeToLayer instead of fadeInLayer in the fade listener.
        return universalLoadUrl(resource, imageView, placeholderId, null, loadOriginalSize, withLoadAnimation, null, loadAnimHidePlaceHolderLayer, from);
    }

    @Override
    public Target<Drawable> universalLoadUrl(Object resource, ImageView imageView, int placeholderId, boolean loadOriginalSize, boolean withLoadAnimation, ImageCacheStrategy imageCacheStrategy, boolean loadAnimHidePlaceHolderLayer, int from) {
        // Adds a cache strategy to the previous variant, still with no listener.
        return universalLoadUrl(resource, imageView, placeholderId, null, loadOriginalSize, withLoadAnimation, imageCacheStrategy, loadAnimHidePlaceHolderLayer, from);
    }

    @Override
    public Target<Drawable> universalLoadUrl(Object resource, ImageView imageView, @DrawableRes int placeholderId, RequestListener<Drawable> requestListener, boolean loadOriginalSize, boolean withLoadAnimation, ImageCacheStrategy imageCacheStrategy, boolean loadAnimHidePlaceHolderLayer, int from) {
        // Nine-argument form that the shorter universalLoadUrl overloads route through; it fixes
        // dontTransformation to false before calling the full method.
        return universalLoadUrl(resource, imageView, placeholderId, requestListener, loadOriginalSize, withLoadAnimation, imageCacheStrategy, loadAnimHidePlaceHolderLayer, from, false);
    }

    /**
     * Empty nested class; the static Companion field holds its only instance here.
     */
    public static final class Companion {
        public Companion() {

        }
    }
}
