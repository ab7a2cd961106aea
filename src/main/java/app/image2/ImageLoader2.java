/*
 * Loads remote images into RecycleImageView instances with Glide, keeps its own bitmap memory
 * cache, and lets views drop their image and later reload it. There are two view paths. loadUrl
 * and loadUrlWithSize check the own cache first, then go through loadBitmap to a SimpleTarget
 * whose bitmap is cached and set on the view. loadImage builds a full Glide request from
 * LoadOptions and loads straight into the view. Both paths store what they loaded (a UrlTag or the
 * LoadOptions) in the view's yy_image_data_id tag, and recycleView and restoreRecycledView use
 * that tag to clear and then repeat the load.
 */
package app.image2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.template.util.R;
import com.template.util.image.RecycleImageView;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;

import app.util3.StorageManager;
import app.util3.TextHelper;
import app.image.BitmapMemoryCache;
import app.image.ImageConfig;
import app.image.transform.BaseBitmapTransformation;
import app.image.transform.CircleCropTransformation;
import app.image.transform.RoundedCornersTransformation;
import app.logging.LogFacade;
import app.net.url.UrlSchemes;

import java.lang.ref.WeakReference;

/**
 * 图片加载类
 */
public class ImageLoader2 {
    /**
     * Result hook for loadImage; fromMemCache receives the negation of Glide's isFirstResource
     * flag from the request listener.
     */
    public interface ImageCallback {
        void onResourceReady(Object resource, boolean fromMemCache);

        void onLoadFailed(Exception e);
    }

    /**
     * Result hook for loadBitmap and the SimpleTarget built in loadBitmapNow; failures arrive as a
     * plain Exception with message "onLoadFailed", not Glide's cause.
     */
    public interface BitmapCallback {
        void onResourceReady(Bitmap bitmap);

        void onLoadFailed(Exception exception);
    }

    /**
     * Data tag that loadUrlWithSize stores on a view so restoreRecycledView can repeat the same
     * loadUrl call; placeholderResId -1 means no placeholder was given.
     */
    public static class UrlTag {
        public String url;
        public int placeholderResId = -1;
    }

    public static class EmptyTag {
    }

    /**
     * Request description for loadImage, kept as the view's data tag after loading and reused by
     * restoreRecycledView, so fields that loadImage rewrites (url, width, height) stay rewritten.
     */
    public static class LoadOptions {
        public String url;
        public ImageCallback callback;
        /**
         * 0.85 when StorageManager's logLevel is 0, otherwise 1.0; applied only when no override
         * size is used.
         */
        public float sizeMultiplier = StorageManager.getInstance().logLevel == 0 ? 0.85F : 1.0F;
        public Drawable placeholder;
        /**
         * -1 marks an unset resource id; a non-null placeholder Drawable takes precedence over it,
         * as errorPlaceholder does over errorResId.
         */
        public int placeholderResId = -1;
        public Drawable errorPlaceholder;
        public int errorResId = -1;
        /**
         * When non-empty these replace circleCrop and roundedCorners; otherwise circleCrop wins
         * over roundedCorners.
         */
        public BaseBitmapTransformation[] transformations;
        /**
         * -1 means unset; loadImage may fill both from the view's layout params.
         */
        public int width = -1;
        public int height = -1;
        public boolean circleCrop = false;
        public boolean roundedCorners = false;
        /**
         * 是否忽略内存缓存
         */
        public boolean skipMemoryCache = false;
        /**
         * 是否忽略硬盘缓存
         */
        public boolean skipDiskCache = false;
    }

    /**
     * Created on first use by memoryCacheInstance; every put and get helper goes through that
     * method.
     */
    public static volatile BitmapMemoryCache memoryCache;
    /**
     * 20 MiB above API 20 (KITKAT_WATCH), 10 MiB at or below it; the next constant gives the same
     * value on every API level.
     */
    public static final int highApiCacheBytes = Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH ? 20971520 : 10485760;
    public static final int lowApiCacheBytes = Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH ? 10485760 : 20971520;
    /**
     * When false, recycleView does nothing, and the data tag is dropped on each drawable set and
     * each restore attempt.
     */
    public static volatile boolean recycleEnabled = true;
    /**
     * True only during recycleView's clear and null-drawable step, so onSetImageDrawable can tell
     * that null apart from an ordinary clear.
     */
    public static boolean recycling = false;
    /**
     * Turns on the extra 1M and 2M size warnings and the per-url logs; most of these also need
     * debug mode.
     */
    public static boolean verboseLogging = false;

    /**
     * Accepts positive sizes and Integer.MIN_VALUE, the value of Glide's Target.SIZE_ORIGINAL; 0,
     * -1 and other negatives are invalid.
     */
    public static boolean isValidSize(int size) {
        return size > 0 || size == Integer.MIN_VALUE;
    }

    /**
     * Matches only by suffix or by the ".gif?imageview" fragment, so "a.gif" and
     * "a.gif?imageview2" match but "a.gif?x=1" does not.
     */
    public static boolean isGifUrl(String url) {
        if (TextHelper.isNullOrEmpty(url)) {
            return false;
        }
        return url.endsWith(".gif") || url.contains(".gif?imageview");
    }

    /**
     * Same matching rule as isGifUrl, for ".webp"; loadImage sends no Glide request for any url
     * this accepts.
     */
    public static boolean isWebpUrl(String url) {
        if (TextHelper.isNullOrEmpty(url)) {
            return false;
        }
        return url.endsWith(".webp") || url.contains(".webp?imageview");
    }

    /**
     * Builds the cache from StorageManager's context on the first call and returns that instance
     * afterwards.
     */
    public static BitmapMemoryCache memoryCacheInstance() {
        if (memoryCache == null) {
            memoryCache = new BitmapMemoryCache(StorageManager.getInstance().getContext());
        }
        return memoryCache;
    }

    /**
     * Null or empty urls come back unchanged; others go through UrlSchemes.upgradeToHttps, so
     * putMemoryCache and getMemoryCache build the same key form.
     */
    public static String memoryCacheKey(String url) {
        if (TextHelper.isNullOrEmpty(url)) {
            return url;
        }
        return UrlSchemes.upgradeToHttps(url);
    }

    /**
     * Puts the size in front of the upgraded url, so one image cached at two sizes gets two
     * entries. Width 100, height 200 and upgraded url "u" give "#W100#H200u". The 12 extra chars
     * only pre-size the builder.
     */
    public static String sizedMemoryCacheKey(String url, int width, int height) {
        if (TextHelper.isNullOrEmpty(url)) {
            return url;
        }
        String key = UrlSchemes.upgradeToHttps(url);
        if (key == null) {
            return key;
        }
        return new StringBuilder(key.length() + 12).append("#W").append(width).append("#H").append(height).append(key).toString();
    }

    /**
     * Runs only in debug mode and doubles getByteCount before comparing. A 1000x1000 ARGB_8888
     * bitmap has 4,000,000 bytes, doubled to 8,000,000, which is above 3,145,728 (3 MiB) and warns
     * without verboseLogging. The 2 MiB and 1 MiB warnings also need verboseLogging.
     */
    public static void checkBitmapSize(Bitmap bitmap, String url) {
        if (url == null || bitmap == null) {
            return;
        }
        if (!StorageManager.getInstance().isDebugMode()) {
            return;
        }
        int size = 2 * bitmap.getByteCount();
        if (size > 3145728) {
            LogFacade.logWarn("ImageLoader", "bitmap is over 3M, please check! url:" + url);
        } else if (verboseLogging && size > 2097152) {
            LogFacade.logWarn("ImageLoader", "bitmap is over 2M, please check! url:" + url);
        } else if (verboseLogging && size > 1048576) {
            LogFacade.logWarn("ImageLoader", "bitmap is over 1M, please check! url:" + url);
        }
    }

    /**
     * Keeps the view's tags in step with what it shows. With recycling on, only a null drawable
     * clears the data tag and the recycled flag; with recycling off, any drawable set clears them.
     */
    public static void onSetImageDrawable(RecycleImageView view, Drawable drawable) {
        // Called before the tag checks so GIF handling sees every drawable change, including the
        // null set during recycling.
        GifVisibilityManager.onGifDrawableSet(view, drawable);
        // a null drawable set while recycling keeps the recycle tags
        if (recycling && drawable == null) {
            return;
        }
        if (recycleEnabled) {
            if (drawable == null) {
                view.setTag(R.id.yy_image_data_id, null);
                view.setTag(R.id.yy_recycled, false);
            }
        } else {
            view.setTag(R.id.yy_image_data_id, null);
            view.setTag(R.id.yy_recycled, false);
        }
    }

    /**
     * Reloads a view that recycleView emptied. Returns true only when the recycled flag is true
     * and the data tag holds a LoadOptions or UrlTag with a non-blank url.
     */
    public static boolean restoreRecycledView(RecycleImageView view) {
        if (view == null) {
            return false;
        }
        Object value = view.getTag(R.id.yy_recycled);
        if (value instanceof Boolean && (Boolean) value) {
            Object data = view.getTag(R.id.yy_image_data_id);
            if (!(data instanceof LoadOptions) && !(data instanceof UrlTag)) {
                return false;
            }
            // The instanceof check above guarantees one of the two casts applies.
            String url = data instanceof LoadOptions ? ((LoadOptions) data).url : ((UrlTag) data).url;
            if (!TextHelper.isBlankText(url)) {
                if (StorageManager.getInstance().isDebugMode() && verboseLogging && !LogFacade.isDebugEnabled()) {
                    LogFacade.logVerbose("ImageLoader", "RecycleImageView recovery url:" + url);
                }
                // LoadOptions go through loadImageAsync to keep every option; a UrlTag carries
                // only the url and placeholder, so loadUrl is enough.
                if (data instanceof LoadOptions) {
                    loadImageAsync(view, (LoadOptions) data);
                } else {
                    loadUrl(view, url, ((UrlTag) data).placeholderResId);
                }
                // Cleared once the reload has started, so a second restore call does not load
                // again.
                view.setTag(R.id.yy_recycled, false);
                if (!recycleEnabled) {
                    view.setTag(R.id.yy_image_data_id, null);
                }
                return true;
            }
        }
        // Also reached when the view was not recycled; with recycling off, no data tag is kept
        // past this call.
        if (!recycleEnabled) {
            view.setTag(R.id.yy_image_data_id, null);
        }
        return false;
    }

    /**
     * Frees a view's image while remembering how to reload it; returns true only when the view was
     * cleared and marked recycled.
     */
    public static boolean recycleView(RecycleImageView view) {
        if (view != null && recycleEnabled) {
            Object data = view.getTag(R.id.yy_image_data_id);
            if (data instanceof LoadOptions || data instanceof UrlTag) {
                String url = data instanceof LoadOptions ? ((LoadOptions) data).url : ((UrlTag) data).url;
                if (TextHelper.isBlankText(url)) {
                    return false;
                }
                if (StorageManager.getInstance().isDebugMode() && verboseLogging && !LogFacade.isDebugEnabled()) {
                    LogFacade.logVerbose("ImageLoader", "RecycleImageView recycle url:" + url);
                }
                // Set before the destroyed-activity check and reset on both exits; a flag left
                // true would make later null drawables keep their tags.
                recycling = true;
                // Activity.isDestroyed exists from API 17 (JELLY_BEAN_MR1), and Glide.with throws
                // for a destroyed activity, so such a view is left alone.
                if ((view.getContext() instanceof Activity) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ((Activity) view.getContext()).isDestroyed()) {
                    recycling = false;
                    return false;
                }
                // Cancels Glide's request on the view before the drawable is removed, so a late
                // result cannot refill it.
                Glide.with(view).clear(view);
                view.setImageDrawable(null);
                // restoreRecycledView reloads only views that carry this flag.
                view.setTag(R.id.yy_recycled, true);
                recycling = false;
                return true;
            }
        }
        return false;
    }

    public static UrlTag newUrlTag(String url, int placeholderResId) {
        UrlTag tag = new UrlTag();
        tag.url = url;
        tag.placeholderResId = placeholderResId;
        return tag;
    }

    /**
     * Same as newUrlTag; called from the load callback in loadUrlWithSize.
     */
    public static UrlTag createUrlTag(String url, int placeholderResId) {
        return newUrlTag(url, placeholderResId);
    }

    /**
     * Returns false without storing for a null or empty url; otherwise stores under the unsized
     * key.
     */
    public static boolean putMemoryCache(String url, BitmapDrawable bitmap) {
        if (TextHelper.isNullOrEmpty(url)) {
            return false;
        }
        memoryCacheInstance().put(memoryCacheKey(url), bitmap);
        return true;
    }

    /**
     * With options, the entry goes under the sized key from the options' size, so only
     * getMemoryCacheWithOptions with a matching size finds it.
     */
    public static boolean putMemoryCacheWithOptions(String url, BitmapDrawable bitmap, ImageConfig options) {
        if (TextHelper.isNullOrEmpty(url)) {
            return false;
        }
        if (options == null) {
            memoryCacheInstance().put(memoryCacheKey(url), bitmap);
        } else {
            memoryCacheInstance().put(sizedMemoryCacheKey(url, options.getSize().getWidth(), options.getSize().getHeight()), bitmap);
        }
        return true;
    }

    /**
     * Looks up the unsized key, the one that putMemoryCache and loadUrlWithSize write.
     */
    public static BitmapDrawable getMemoryCache(String url) {
        return getMemoryCacheWithOptions(url, null);
    }

    public static BitmapDrawable getMemoryCacheWithOptions(String url, ImageConfig options) {
        if (TextHelper.isNullOrEmpty(url)) {
            return null;
        }
        if (options == null) {
            return memoryCacheInstance().get(memoryCacheKey(url));
        }
        return memoryCacheInstance().get(sizedMemoryCacheKey(url, options.getSize().getWidth(), options.getSize().getHeight()));
    }

    /**
     * Passes Integer.MIN_VALUE for both sizes, which loadBitmapNow hands to Glide as an
     * original-size request.
     */
    public static void loadUrl(RecycleImageView image, String url, int defaultRstId) {
        if (url == null || image == null) {
            return;
        }
        loadUrlWithSize(image, url, defaultRstId, Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    /**
     * Serves from the unsized memory cache when it can; otherwise shows the placeholder and loads
     * through loadBitmap. width and height shape only the Glide request, not the cache key.
     */
    public static void loadUrlWithSize(RecycleImageView image, String url, int defaultRstId, int width, int height) {
        if (url == null || image == null) {
            return;
        }
        BitmapDrawable cache = getMemoryCache(url);
        if (cache != null) {
            // Drops any SimpleTarget still pending on this view, so its later result cannot
            // replace the cached drawable.
            cancelPendingTarget(image);
            image.setImageDrawable(cache);
            // Records the url so recycleView and restoreRecycledView can act on this view.
            image.setTag(R.id.yy_image_data_id, newUrlTag(url, defaultRstId));
            return;
        }
        // The placeholder stays when the load fails, since onLoadFailed below does nothing.
        image.setImageResource(defaultRstId);
        // The callback holds only a weak reference, so a pending load does not keep a discarded
        // view alive.
        final WeakReference<RecycleImageView> viewRef = new WeakReference<>(image);
        if (image != null) {
            image.setTag(R.id.yy_image_data_id, newUrlTag(url, defaultRstId));
        }
        // Called with skipMemoryCache true, so Glide's memory cache is bypassed in favour of this
        // class's own; the disk cache stays on.
        loadBitmap(image, url, new BitmapCallback() {
            @Override
            public void onResourceReady(Bitmap bitmap) {
                if (bitmap != null) {
                    BitmapDrawable targetBitmap = new BitmapDrawable(StorageManager.getInstance().getContext().getResources(), bitmap);
                    // Caches under the unsized key even when a size was requested, so the next
                    // call with this url hits the cache at whatever size this load produced.
                    putMemoryCache(url, targetBitmap);
                    RecycleImageView imageView = viewRef.get();
                    if (imageView != null) {
                        imageView.setImageDrawable(targetBitmap);
                        imageView.setTag(R.id.yy_image_data_id, createUrlTag(url, defaultRstId));
                    }
                }
            }

            @Override
            public void onLoadFailed(Exception error) {
            }
        }, width, height, true, false);
    }

    /**
     * Entry point for view-bound bitmap loads; a blank url is ignored with no callback. image must
     * be non-null, since its context is read on both thread paths.
     */
    public static void loadBitmap(RecycleImageView image, String url, BitmapCallback callback, int width, int height, boolean skipMemoryCache, boolean skipDiskCache, BaseBitmapTransformation... transformations) {
        if (TextHelper.isBlankText(url)) {
            return;
        }
        // Off the main thread, the load is posted to run when the main thread is idle; on it, the
        // request starts at once.
        if (!YYTaskExecutor.isMainThread()) {
            YYTaskExecutor.postIdleRunnableToMainThread(new Runnable() {
                @Override
                public final void run() {
                    loadBitmapDeferred(image.getContext(), image, url, callback, width, height, skipMemoryCache, skipDiskCache, transformations);
                }
            });
        } else {
            loadBitmapNow(image.getContext(), image, url, callback, width, height, skipMemoryCache, skipDiskCache, transformations);
        }
    }

    /**
     * Same as loadBitmapNow; called by the posted runnable above and by LoadBitmapTask.
     */
    public static void loadBitmapDeferred(Context context, RecycleImageView image, String url, BitmapCallback callback, int width, int height, boolean skipMemoryCache, boolean skipDiskCache, BaseBitmapTransformation[] transformations) {
        loadBitmapNow(context, image, url, callback, width, height, skipMemoryCache, skipDiskCache, transformations);
    }

    /**
     * Finds a usable context, replaces any pending target on the view, then starts a Glide bitmap
     * request into a SimpleTarget that reports to callback. A destroyed activity or a null context
     * ends the call with no request and no callback.
     */
    public static void loadBitmapNow(Context context, RecycleImageView image, String url, BitmapCallback callback, int width, int height, boolean skipMemoryCache, boolean skipDiskCache, BaseBitmapTransformation... transformations) {
        // The view's own context wins over the argument; with a null view, the given context is
        // used as it is.
        if (image != null && image.getContext() != null) {
            context = image.getContext();
        }
        if (context instanceof Activity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ((Activity) context).isDestroyed()) {
                return;
            }
            // A live activity is swapped for StorageManager's context, so the request is no longer
            // tied to the activity's stop and destroy.
            context = StorageManager.getInstance().getContext();
        }
        if (context == null) {
            return;
        }
        if (StorageManager.getInstance().isDebugMode() && verboseLogging) {
            LogFacade.logWarn("ImageLoader", "url:" + url);
        }
        // Clears the previous target stored on this view, so only the newest request reports.
        cancelPendingTarget(image);
        // Invalid sizes become Integer.MIN_VALUE (original size): width 0 and height 300 become
        // MIN_VALUE and 300.
        final int requestWidth = isValidSize(width) ? width : Integer.MIN_VALUE;
        final int requestHeight = isValidSize(height) ? height : Integer.MIN_VALUE;
        final WeakReference<RecycleImageView> viewRef = new WeakReference<>(image);
        // Every outcome clears the view's target tag, so cancelPendingTarget will not clear a
        // finished request.
        SimpleTarget<Bitmap> simpleTarget = new SimpleTarget<Bitmap>(requestWidth, requestHeight) {
            @Override
            public void onLoadCleared(Drawable placeholder) {
                RecycleImageView stillTarget = viewRef.get();
                if (stillTarget != null) {
                    stillTarget.setTag(R.id.yy_glide_target_id, null);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                RecycleImageView unloadedTarget = viewRef.get();
                if (unloadedTarget != null) {
                    unloadedTarget.setTag(R.id.yy_glide_target_id, null);
                }
                if (callback != null) {
                    // A new Exception stands in for the error drawable; no Glide cause reaches the
                    // callback.
                    callback.onLoadFailed(new Exception("onLoadFailed"));
                }
                LogFacade.logDebug("ImageLoader", "loadBitmap error:" + url);
            }

            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> iTransition) {
                RecycleImageView loadingTarget = viewRef.get();
                if (loadingTarget != null) {
                    loadingTarget.setTag(R.id.yy_glide_target_id, null);
                }
                if (callback != null) {
                    callback.onResourceReady(bitmap);
                }
                // The size check runs after the callback and warns only in debug mode.
                logBitmapSize(bitmap, url);
            }
        };
        if (image != null) {
            // Stored so the next load or cancelPendingTarget on this view can clear this target.
            image.setTag(R.id.yy_glide_target_id, simpleTarget);
        }
        BaseRequestOptions<RequestOptions> options = new RequestOptions();
        RequestManager requestManager = Glide.with(context);
        // Transformations apply only when at least one is given.
        if (transformations != null && transformations.length > 0) {
            options.transform(transformations);
        }
        // RESOURCE keeps the decoded, transformed result on disk; NONE stores nothing.
        options.diskCacheStrategy(skipDiskCache ? DiskCacheStrategy.NONE : DiskCacheStrategy.RESOURCE).skipMemoryCache(skipMemoryCache);
        requestManager.asBitmap().apply(options).load(url).into(simpleTarget);
    }

    /**
     * Returns the first frame for a GIF and the backing bitmap for a BitmapDrawable. Any other
     * drawable, or null, gives null, which checkBitmapSize ignores.
     */
    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof GifDrawable) {
            return ((GifDrawable) drawable).getFirstFrame();
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        return null;
    }

    /**
     * A null image or null options are ignored; off the main thread, loadImage runs later from an
     * idle main-thread post.
     */
    public static void loadImageAsync(final RecycleImageView image, final LoadOptions options) {
        if (options != null && image != null) {
            if (!YYTaskExecutor.isMainThread()) {
                YYTaskExecutor.postIdleRunnableToMainThread(new Runnable() {
                    @Override
                    public final void run() {
                        loadOptionsOnMain(image, options);
                    }
                });
            } else {
                loadImage(image, options);
            }
        }
    }

    /**
     * Same as loadImage; called by the runnable in loadImageAsync.
     */
    public static void loadOptionsOnMain(RecycleImageView image, LoadOptions options) {
        loadImage(image, options);
    }

    /**
     * Builds one Glide request from options, loads it straight into the view, then stores options
     * as the view's data tag. Both view and options must be non-null. A destroyed activity returns
     * before the request, with only the url and size rewrites applied.
     */
    public static void loadImage(final RecycleImageView image, final LoadOptions options) {
        Context context;
        // An empty url becomes null and stays null in options.
        if (options.url != null && options.url.length() == 0) {
            options.url = null;
        }
        // Takes the size from layout params only when both are positive; width -1 with params
        // 120x80 becomes an override of 120x80. The values are written into options, so a restore
        // reuses them.
        if ((!isValidSize(options.width) || !isValidSize(options.height)) && image.getLayoutParams() != null && image.getLayoutParams().width > 0 && image.getLayoutParams().height > 0) {
            options.width = image.getLayoutParams().width;
            options.height = image.getLayoutParams().height;
        }
        context = image.getContext();
        if (context instanceof Activity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ((Activity) context).isDestroyed()) {
                return;
            }
            // Application context, as in loadBitmapNow.
            context = StorageManager.getInstance().getContext();
        }
        if (StorageManager.getInstance().isDebugMode() && verboseLogging && options.url != null) {
            LogFacade.logWarn("ImageLoader", "url:" + options.url);
        }
        cancelPendingTarget(image);
        // Requests use the upgraded url, while the GIF and WebP checks still read options.url.
        final String processedUrl = UrlSchemes.upgradeToHttps(options.url);
        final ImageCallback callback = options.callback;
        RequestManager requestManager = Glide.with(context);
        BaseRequestOptions<RequestOptions> requestOptions = new RequestOptions();
        // Builds a Drawable request; the GIF and bitmap branches below both load through this
        // builder.
        RequestBuilder<Drawable> requestBuilder = requestManager.load(processedUrl);
        // WebP urls are not requested here; only the data tag is set
        if (!isWebpUrl(options.url)) {
            if (isGifUrl(options.url)) {
                requestManager.asGif();
                // The disk cache, placeholder, error and transform rules match the bitmap branch;
                // only sizing and animation differ.
                requestOptions.diskCacheStrategy(options.skipDiskCache ? DiskCacheStrategy.NONE : DiskCacheStrategy.RESOURCE);
                if (options.placeholder != null) {
                    requestOptions.placeholder(options.placeholder);
                } else if (options.placeholderResId != -1) {
                    requestOptions.placeholder(options.placeholderResId);
                }
                if (StorageManager.getInstance().isDebugMode() && !LogFacade.isDebugEnabled()) {
                    LogFacade.logVerbose("GifHandler", "load gif:" + image.toString() + " url:" + (processedUrl == null ? "" : processedUrl));
                }
                if (options.errorPlaceholder != null) {
                    requestOptions.error(options.errorPlaceholder);
                } else if (options.errorResId != -1) {
                    requestOptions.error(options.errorResId);
                }
                if (options.transformations == null || options.transformations.length <= 0) {
                    if (options.circleCrop) {
                        requestOptions.transform(new CircleCropTransformation());
                    } else if (options.roundedCorners) {
                        requestOptions.transform(new RoundedCornersTransformation());
                    }
                } else {
                    requestOptions.transform(options.transformations);
                }
                // Overrides only when both sizes are valid (positive or original size); otherwise
                // the size multiplier scales the request.
                if (isValidSize(options.width) && isValidSize(options.height)) {
                    requestOptions.override(options.width, options.height);
                } else {
                    requestOptions.sizeMultiplier(options.sizeMultiplier);
                }
                if (options.skipMemoryCache) {
                    requestOptions.skipMemoryCache(true);
                }
                // Always applied here; the bitmap branch turns animation off only when logLevel is
                // 0.
                requestOptions.dontAnimate();
                // The listener is also added in debug mode, so size warnings run without a
                // callback.
                if (callback != null || StorageManager.getInstance().isDebugMode()) {
                    requestBuilder.listener(new RequestListener(){
                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            if (callback != null) {
                                // fromMemCache is the negation of isFirstResource.
                                callback.onResourceReady(resource, !isFirstResource);
                            }
                            if (resource instanceof Drawable) {
                                logBitmapSize(toBitmap((Drawable) resource), processedUrl);
                            } else if (resource instanceof Bitmap) {
                                logBitmapSize((Bitmap) resource, processedUrl);
                            }
                            // Returning false lets Glide still deliver the resource to the view.
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                            if (callback != null) {
                                callback.onLoadFailed(e);
                            }
                            LogFacade.logDebug("ImageLoader", "loadImage error:" + (processedUrl == null ? "" : processedUrl) + (e != null ? e.toString() : ""));
                            // Returning false lets Glide still show the error placeholder.
                            return false;
                        }
                    });
                }
                requestBuilder.apply(requestOptions).into(image);
            } else {
                requestManager.asBitmap();
                requestOptions.diskCacheStrategy(options.skipDiskCache ? DiskCacheStrategy.NONE : DiskCacheStrategy.RESOURCE);
                if (options.placeholder != null) {
                    requestOptions.placeholder(options.placeholder);
                } else if (options.placeholderResId != -1) {
                    requestOptions.placeholder(options.placeholderResId);
                }
                if (options.errorPlaceholder != null) {
                    requestOptions.error(options.errorPlaceholder);
                } else if (options.errorResId != -1) {
                    requestOptions.error(options.errorResId);
                }
                // Unlike the GIF branch, only an exact -1 falls back to the multiplier. Width 200
                // and height -1 use the multiplier, while 200 by Integer.MIN_VALUE overrides with
                // the original height.
                if (options.width == -1 || options.height == -1) {
                    requestOptions.sizeMultiplier(options.sizeMultiplier);
                } else {
                    requestOptions.override(options.width, options.height);
                }
                // Explicit transformations win, then circleCrop, then roundedCorners.
                if (options.transformations != null && options.transformations.length > 0) {
                    requestOptions.transform(options.transformations);
                } else if (options.circleCrop) {
                    requestOptions.transform(new CircleCropTransformation());
                } else if (options.roundedCorners) {
                    requestOptions.transform(new RoundedCornersTransformation());
                }
                if (StorageManager.getInstance().logLevel == 0) {
                    requestOptions.dontAnimate();
                }
                if (options.skipMemoryCache) {
                    requestOptions.skipMemoryCache(true);
                }
                if (callback != null || StorageManager.getInstance().isDebugMode()) {
                    requestBuilder.listener(new RequestListener(){
                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            if (callback != null) {
                                callback.onResourceReady(resource, !isFirstResource);
                            }
                            if (resource instanceof Drawable) {
                                logBitmapSize(toBitmap((Drawable) resource), processedUrl);
                            } else if (resource instanceof Bitmap) {
                                logBitmapSize((Bitmap) resource, processedUrl);
                            }
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                            if (callback != null) {
                                callback.onLoadFailed(e);
                            }
                            LogFacade.logDebug("ImageLoader", "loadImage error:" + (processedUrl == null ? "" : processedUrl) + (e != null ? e.toString() : ""));
                            return false;
                        }
                    });
                }
                requestBuilder.apply(requestOptions).into(image);
            }
        }
        // Set on every call that gets this far, WebP urls included, so later recycle and restore
        // calls can replay these options.
        image.setTag(R.id.yy_image_data_id, options);
    }

    /**
     * Clears the SimpleTarget stored by loadBitmapNow; the tag is reset even when it held no
     * Target.
     */
    public static void cancelPendingTarget(RecycleImageView image) {
        if (image != null) {
            Object targetObj = image.getTag(R.id.yy_glide_target_id);
            if (targetObj instanceof Target) {
                Glide.with(image).clear((Target) targetObj);
            }
            image.setTag(R.id.yy_glide_target_id, null);
        }
    }

    /**
     * Only forwards to checkBitmapSize.
     */
    public static void logBitmapSize(Bitmap bitmap, String url) {
        checkBitmapSize(bitmap, url);
    }

    /**
     * Pauses the RequestManager for StorageManager's context, which the load methods use whenever
     * the view's context is an Activity.
     */
    public static void pauseRequests2() {
        Glide.with(StorageManager.getInstance().getContext()).pauseRequests();
    }

    /**
     * Resumes what pauseRequests2 paused on that same RequestManager.
     */
    public static void resumeRequests2() {
        Glide.with(StorageManager.getInstance().getContext()).resumeRequests();
    }

    /**
     * restoreRecycledView without its result.
     */
    public static void restoreView(RecycleImageView image) {
        restoreRecycledView(image);
    }

    /**
     * recycleView without its result.
     */
    public static void releaseView(RecycleImageView image) {
        recycleView(image);
    }

}
