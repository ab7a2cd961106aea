/*
 * Provides a static facade over Glide for loading network images into RecycleImageView instances,
 * along with a second in-memory ImageCache keyed by https-converted URLs. The loadImage overloads
 * reduce to an ImageData that loadImageInner turns into a Glide request, always on the main
 * thread, and then stores on the view under the yy_image_data_id tag. The loadBitmap overloads use
 * a SimpleTarget instead, kept under the yy_glide_target_id tag so that clearHeadRequest can
 * cancel it before a newer load. When a view detaches, recycle clears it and marks it recycled,
 * and recovery reloads it from the stored tag on attach. The pools and caches are static and
 * created lazily, so init must run before their first use for new sizes to apply.
 */
package com.template.util.imageloader;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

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
import com.template.util.BasicConfig;
import com.template.util.R;
import com.template.util.StringUtils;
import com.template.util.FileUtil;
import com.template.util.bitmap_recycle.YYLruBitmapPool;
import com.template.util.http.Cache;
import com.template.util.http.ResponseErrorListener;
import com.template.util.http.ResponseListener;
import com.template.util.http.httpsparser.HttpsParser;
import com.template.util.image.ImageCache;
import com.template.util.image.ImageConfig;
import com.template.util.image.RecycleImageView;
import com.template.util.imageloader.customcache.YYLruResourceCache;
import com.template.util.imageloader.transform.GlideCircleTransform;
import com.template.util.imageloader.transform.GlideRoundTransform;
import com.template.util.imageloader.transform.YYBitmapTransformation;
import com.template.util.log.MLog;
import com.template.util.taskexecutor.YYTaskExecutor;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;

/**
 * 功能说明: 图片加载工具类
 */

public class ImageLoader {

    /**
     * Extra logging gate; it has an effect only together with a debuggable build (checked in
     * loadImageInner, recycle, recovery, loadBitmapInner and checkBitmapSize).
     */
    public static boolean sDebugSwitch = false;
    /**
     * 20 * 1024 * 1024 = 20971520 bytes on API levels above KITKAT_WATCH, half that otherwise;
     * this is the default for sBitmapPoolSize.
     */
    public static final int MAX_BITMAP_POOL_SIZE = (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) ? 20 * 1024 * 1024 : 10 * 1024 * 1024;
    /**
     * Default for sResourceCacheSize, with the same two values as the bitmap pool limit.
     */
    public static final int MAX_RESOURCE_BITMAP_POOL_SIZE = (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) ? 20 * 1024 * 1024 : 10 * 1024 * 1024;
    /**
     * Read only when getBitmapPool first creates the pool, so a size passed to init after that
     * point no longer changes the pool.
     */
    public static int sBitmapPoolSize = MAX_BITMAP_POOL_SIZE;
    public static int sResourceCacheSize = MAX_RESOURCE_BITMAP_POOL_SIZE;
    /**
     * Created on the first getYYImageCache call; holds BitmapDrawables under keys built by
     * getCacheKey.
     */
    public static volatile ImageCache sNormalCache = null;
    //Glide internal Cache
    public static volatile YYLruResourceCache sGlideCache = null;
    public static volatile YYLruBitmapPool sBitmapPool = null;
    public static ExecutorService sExecutor = null;

    //是否需要加载原图
    public static volatile boolean sLoadOrigin = false;
    //recycle ImageView when detached
    public static volatile boolean sRecycleImageViewOn = true;
    //auto recycle big image
    public static volatile boolean sBigImageAutoRecycle = true;
    //size multiplier for auto recycling big image
    public static volatile int sBigRecycleSizeMultiplier = 5;
    //set resource to null
    public static boolean sResetDrawableToNulling = false;

    /**
     * Describes one view's request; after loadImageInner it stays on the view as a tag, the
     * eight-argument loadImage reuses it through reset, and recovery replays it.
     */
    public static class ImageData {

        public String url;
        public int placeholderId = ImageData.INVALID_ID;
        public int errorId = ImageData.INVALID_ID;
        /**
         * 0.85 or 1.0, picked by phoneType; Glide applies it only when no explicit size is chosen.
         */
        public float sizeMultiplier = getSizeMultiplierDefault();
        /**
         * INVALID_SIZE means no explicit size, and loadImageInner then falls back to the view's
         * layout params.
         */
        public int width = ImageData.INVALID_SIZE;
        public int heigth = ImageData.INVALID_SIZE;
        public boolean circle = false;
        public boolean round = false;
        public ImageLoadListener listener;
        public Drawable placeholderDrawable;
        public Drawable errorDrawable;
        public boolean skipMemCache = false;
        public boolean skipDiskCache = false;
        public YYBitmapTransformation[] transformations;

        /**
         * Private, so instances come from Builder (a nested class may call it) or from a tag
         * already on a view.
         */
        private ImageData() {

        }

        public static final int INVALID_ID = -1;
        public static final int INVALID_SIZE = -1;

        /**
         * Clears everything except url; each caller of reset assigns url right afterwards.
         */
        public void reset() {
            placeholderId = ImageData.INVALID_ID;
            errorId = ImageData.INVALID_ID;
            sizeMultiplier = getSizeMultiplierDefault();
            width = ImageData.INVALID_SIZE;
            heigth = ImageData.INVALID_SIZE;
            circle = false;
            round = false;
            listener = null;
            placeholderDrawable = null;
            errorDrawable = null;
            transformations = null;
            skipMemCache = false;
            skipDiskCache = false;
        }
    }

    /**
     * Tag stored for views filled by loadBitmap(view, url, placeholderId, ...), so that recovery
     * can repeat that path rather than the Glide view path.
     */
    public static class ImageBitmapData {
        public String url;
        public int placeholderId = -1;

        public static final int INVALID_ID = -1;

        private ImageBitmapData() {

        }
    }

    /**
     * Each setter changes mData in place, so the ImageData that load passes on is the same object
     * that ends up tagged on the view.
     */
    public static class Builder {
        public RecycleImageView mView;
        public ImageData mData;

        /**
         * Leaves mView and mData null; setImageData must come before any setter or load, otherwise
         * the setters fail with a NullPointerException on mData.
         */
        public Builder() {

        }

        public static Builder obtain(RecycleImageView view, String url) {
            return new Builder(view, url);
        }

        public static Builder obtain(RecycleImageView view, String url, int placeHolderResId) {
            return new Builder(view, url, placeHolderResId);
        }

        public Builder(RecycleImageView view, String url) {
            this(view, url, ImageData.INVALID_ID);
        }

        /**
         * Allocates a fresh ImageData each time, so builders never share state.
         */
        public Builder(RecycleImageView view, String url, int placeHolderResId) {
            mView = view;
            mData = new ImageData();
            mData.url = url;
            mData.placeholderId = placeHolderResId;
        }

        /**
         * Adopts the given ImageData without copying it, so later setters also change the caller's
         * object.
         */
        public Builder setImageData(RecycleImageView view, ImageData data) {
            mView = view;
            mData = data;
            return this;
        }

        public Builder setSizeMultiplier(float sizeMultiplier) {
            mData.sizeMultiplier = sizeMultiplier;
            return this;
        }

        /**
         * An invalid pair keeps the previous size, which is logged only in debug builds; for
         * example override(0, 100) leaves both fields at INVALID_SIZE, while Target.SIZE_ORIGINAL
         * is accepted.
         */
        public Builder override(int width, int height) {
            if (ImageLoader.isValidDimensions(width, height)) {
                mData.width = width;
                mData.heigth = height;
            } else if (BasicConfig.getInstance().isDebuggable()) {
                MLog.info("ImageLoader", "override:Width and height must be > 0");
            }
            return this;
        }


        public Builder error(int errorId) {
            mData.errorId = errorId;
            return this;
        }


        public Builder setCircle(boolean isCircle) {
            mData.circle = isCircle;
            return this;
        }

        public Builder setRound(boolean isRound) {
            mData.round = isRound;
            return this;
        }

        public Builder setListener(ImageLoadListener listener) {
            mData.listener = listener;
            return this;
        }

        public Builder setPlaceholderDrawable(Drawable placeholderDrawable) {
            mData.placeholderDrawable = placeholderDrawable;
            return this;
        }

        public Builder setErrorDrawable(Drawable drawable) {
            mData.errorDrawable = drawable;
            return this;
        }


        /**
         * Copies the elements into a new array, so later edits to the caller's array have no
         * effect; a null or empty argument clears the field, which lets the circle and round flags
         * apply again.
         */
        public Builder setTransform(YYBitmapTransformation... transformations) {
            if (transformations != null && transformations.length > 0) {
                mData.transformations = new YYBitmapTransformation[transformations.length];
                for (int i = 0; i < transformations.length; i++) {
                    mData.transformations[i] = transformations[i];
                }
            } else {
                mData.transformations = null;
            }
            return this;
        }

        /**
         * Covers only the memory cache; the disk cache has its own flag in skipDiskCache.
         */
        public Builder skipCache(boolean skipCache) {
            mData.skipMemCache = skipCache;
            return this;
        }

        public Builder skipDiskCache(boolean skipCache) {
            mData.skipDiskCache = skipCache;
            return this;
        }

        /**
         * Goes through loadImage(view, data), which posts to the main thread when called from
         * another thread.
         */
        public void load() {
            ImageLoader.loadImage(mView, mData);
        }
    }

    public interface ImageLoadListener {

        /**
         * 加载完成监听器
         *
         * @param resource    可能BitmapDrawable或GifDrawable
         * @param isFirstRes  Glide回调中isFirstResource的取反值
         */
        void onResourceReady(Object resource, boolean isFirstRes);

        void onLoadFailed(Exception e);
    }

    /**
     * Used by the loadBitmap family; onLoadFailed receives a generic Exception and not the Glide
     * cause.
     */
    public interface BitmapLoadListener {
        void onResourceReady(Bitmap bitmap);

        void onLoadFailed(Exception e);
    }

    /**
     * Non-positive sizes keep the current values. The recycler hands GifHandler and BigPicRecycler
     * a route back to recycle and recovery, and it is registered only when the app context is an
     * Application.
     */
    public static void init(int bitmapPoolSize, int cacheSize) {
        if (bitmapPoolSize > 0) {
            sBitmapPoolSize = bitmapPoolSize;
        }

        if (cacheSize > 0) {
            sResourceCacheSize = cacheSize;
        }

        if (BasicConfig.getInstance().getAppContext() instanceof Application) {
            IRecycler recycler = new IRecycler() {
                @Override
                public boolean recycle(RecycleImageView imageView) {
                    return ImageLoader.recycle(imageView);
                }

                @Override
                public boolean recovery(RecycleImageView imageView) {
                    return ImageLoader.recovery(imageView);
                }
            };
            GifHandler.init((Application) BasicConfig.getInstance().getAppContext(), recycler);
            BigPicRecycler.init((Application) BasicConfig.getInstance().getAppContext(), recycler);
        }
    }

    /**
     * A null argument keeps the previous executor.
     */
    public static void setExecutor(ExecutorService excutor) {
        if (excutor != null) {
            sExecutor = excutor;
        }
    }

    /**
     * phoneType 0 gives 0.85 and any other value gives 1.0.
     */
    public static float getSizeMultiplierDefault() {
        return (BasicConfig.getInstance().phoneType == 0) ? 0.85f : 1.0f;
    }

    /**
     * The pool is built once, using the sBitmapPoolSize in effect at that moment; later init calls
     * do not resize it.
     */
    public static YYLruBitmapPool getBitmapPool() {
        if (sBitmapPool == null) {
            sBitmapPool = new YYLruBitmapPool(sBitmapPoolSize);
        }
        return sBitmapPool;
    }

    /**
     * Built once, using the sResourceCacheSize in effect at that moment.
     */
    public static YYLruResourceCache getResourceCache() {
        if (sGlideCache == null) {
            sGlideCache = new YYLruResourceCache(sResourceCacheSize);
        }
        return sGlideCache;
    }

    /**
     * Built once, from the application context in BasicConfig.
     */
    public static ImageCache getYYImageCache() {
        if (sNormalCache == null) {
            sNormalCache = new ImageCache(BasicConfig.getInstance().getAppContext());
        }
        return sNormalCache;
    }

    /**
     * @param forceLoadOld        是否需要强制加载原图
     * @param recycleImageView    是否回收|重置ImageView
     * @param bigImageAutoRecycle 是否对大图自动回收
     * @param bigRecycleSizeMultiplier 大图的临界值，超过多大自动回收
     *
     */
    public static void updateSwitchs(boolean forceLoadOld, boolean recycleImageView,
                              boolean bigImageAutoRecycle, int bigRecycleSizeMultiplier) {
        // sLoadOrigin decides whether the (url, view, config, ...) loadImage takes the Glide view
        // path or loadBitmap; a multiplier of zero or below keeps the previous value, and
        // BigPicRecycler always receives the resulting pair.
        sLoadOrigin = forceLoadOld;
        sRecycleImageViewOn = recycleImageView;
        sBigImageAutoRecycle = bigImageAutoRecycle;

        if (bigRecycleSizeMultiplier > 0) {
            sBigRecycleSizeMultiplier = bigRecycleSizeMultiplier;
        }

        BigPicRecycler.updateParams(sBigImageAutoRecycle, sBigRecycleSizeMultiplier);
    }

    /**
     * 根据图片路径从缓存中获取位图
     *
     * @param key 图片路径
     * @return result
     */
    public static BitmapDrawable getBitmapFromCache(String key) {
        // With no config the key is just the https-converted URL.
        return getBitmapFromCache(key, null);
    }

    /**
     * 根据图片路径从缓存中获取位图,有config时按照#W宽#H高+url的规则生成key
     *
     * @return result
     */
    public static BitmapDrawable getBitmapFromCache(String url, ImageConfig config) {
        // An empty URL returns null before any lookup. With a config the key becomes "#W<w>#H<h>"
        // followed by the converted URL, so a 200x300 config over URL U looks up "#W200#H300U".
        if (StringUtils.isEmpty(url)) {
            return null;
        }

        if (config == null) {
            return getYYImageCache().getBitmapFromMemCache(getCacheKey(url));
        } else {
            return getYYImageCache().getBitmapFromMemCache(getCacheKey(url, config.getImagePrecision().getWidth(),
                    config.getImagePrecision().getHeight()));
        }
    }

    /**
     * 将图片添加到缓存
     *
     * @param url        图片路径
     * @param bmpDrawable 图片
     */
    public static boolean addBitmapToCache(String url, BitmapDrawable bmpDrawable) {
        // Returns false only for an empty URL; otherwise it returns true whatever the cache does
        // with the entry.
        if (StringUtils.isEmpty(url)) {
            return false;
        }

        getYYImageCache().addBitmapToCache(getCacheKey(url), bmpDrawable);

        return true;
    }

    /**
     * 将图片添加到缓存
     *
     * @param url        图片路径
     * @param bmpDrawable 图片
     * @param config      imageconfig
     */
    public static boolean addBitmapToCache(String url, BitmapDrawable bmpDrawable, ImageConfig config) {
        // A later lookup must use the same config, or a config of equal precision, to build the
        // matching key.
        if (StringUtils.isEmpty(url)) {
            return false;
        }

        if (config == null) {
            getYYImageCache().addBitmapToCache(getCacheKey(url), bmpDrawable);
        } else {
            getYYImageCache().addBitmapToCache(getCacheKey(url, config.getImagePrecision().getWidth(),
                    config.getImagePrecision().getHeight()), bmpDrawable);
        }
        return true;
    }

    /**
     * 从缓存中移除图片
     *
     * @param url 图片路径
     */
    public static void removeBitmapFromCache(String url) {
        removeBitmapFromCache(url, null);
    }

    /**
     * 从缓存中移除图片
     *
     * @param url    图片路径
     * @param config imageconfig
     */
    public static void removeBitmapFromCache(String url, ImageConfig config) {
        // Builds keys the same way as getBitmapFromCache, so removal affects only the entry for
        // that exact config size.
        if (StringUtils.isEmpty(url)) {
            return;
        }

        if (config == null) {
            getYYImageCache().removeBitmapFromCache(getCacheKey(url));
        } else {
            getYYImageCache().removeBitmapFromCache(getCacheKey(url, config.getImagePrecision().getWidth(),
                    config.getImagePrecision().getHeight()));
        }
    }

    /**
     * A case-sensitive test for a ".webp" suffix, or the ".webp?imageview" form with a query;
     * "x.WEBP" does not match.
     */
    public static boolean isWebPUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }

        if (url.endsWith(".webp") || url.contains(".webp?imageview")) {
            return true;
        }
        return false;
    }

    /**
     * Same rule for ".gif": either the suffix or the ".gif?imageview" substring, matched
     * case-sensitively.
     */
    public static boolean isGifUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }

        if (url.endsWith(".gif") || url.contains(".gif?imageview")) {
            return true;
        }

        return false;
    }

    public static boolean isGif(String url) {
        return isGifUrl(url);
    }

    /**
     * Acts on the application-level RequestManager, which is the one loadImageInner and
     * loadBitmapInner use whenever they swap an Activity context for the app context.
     */
    public static void pauseRequests() {
        Glide.with(BasicConfig.getInstance().getAppContext()).pauseRequests();
    }

    public static void resumeRequests() {
        Glide.with(BasicConfig.getInstance().getAppContext()).resumeRequests();
    }

    /**
     * Uses the manager resolved from the view itself, not the application one.
     */
    public static void clear(RecycleImageView imageView) {
        Glide.with(imageView).clear(imageView);
    }

    /**
     * Glide's memory is cleared only when an app context exists, while the ImageCache memory is
     * always cleared.
     */
    public static void clearMemory() {
        if (BasicConfig.getInstance().getAppContext() != null) {
            Glide.get(BasicConfig.getInstance().getAppContext()).clearMemory();
        }
        getYYImageCache().cleanMemCache();
    }

    /**
     * The level is passed to Glide, but the ImageCache is halved whatever the level.
     */
    public static void trimMemory(int level) {
        if (BasicConfig.getInstance().getAppContext() != null) {
            Glide.get(BasicConfig.getInstance().getAppContext()).trimMemory(level);
        }
        getYYImageCache().cleanHalfMemCache();
    }

    /**
     * Runs on YYTaskExecutor because Glide's clearDiskCache must not be called on the main thread.
     */
    public static void clearDiskCache() {
        YYTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Glide.get(BasicConfig.getInstance().getAppContext()).clearDiskCache();
            }
        });
    }

    /**
     * Blocks until Glide has downloaded the image at original size into its disk cache, then
     * copies that file. The main-thread check throws only in debuggable builds, and exceptions
     * from get propagate to the caller.
     */
    public static void savePhotoSync(String url, File saveTo) throws Exception {

        if (BasicConfig.getInstance().isDebuggable() && YYTaskExecutor.isMainThread()) {
            throw new RuntimeException("please don not call savePhotoSync in Main Thread!");
        }

        if (StringUtils.isEmpty(url) || saveTo == null) {
            throw new RuntimeException("savePhotoSync : url or saveto is null");
        }

        File cacheFile = Glide.with(BasicConfig.getInstance().getAppContext()).load(url)
                .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();

        if (cacheFile == null) {
            throw new RuntimeException("savePhotoSync : load url error" + url);
        }

        FileUtil.copyFile(cacheFile, saveTo);
    }

    /**
     * This and the next few overloads delegate directly to ImageUtil with the same arguments.
     */
    public static BitmapDrawable getBitmapDrawableFromResource(int resId, ImageConfig imageConfig) {
        return ImageUtil.getBitmapDrawableFromResource(resId, imageConfig);
    }

    public static void loadImageResource(int resourceId, RecycleImageView imageView, ImageConfig imageConfig) {
        ImageUtil.loadImageResource(resourceId, imageView, imageConfig);
    }

    public static void loadImageResource(String url, RecycleImageView imageView, ImageConfig imageConfig, int placeHolderResId) {
        ImageUtil.loadImageResource(url, imageView, imageConfig, placeHolderResId);
    }

    public static void loadImageBackgroundResource(int resourceId, View imageView, ImageConfig imageConfig) {
        ImageUtil.loadImageBackgroundResource(resourceId, imageView, imageConfig);
    }

    public static void loadImageBackgroundResource(String url, View imageView, ImageConfig imageConfig, int placeHolderResId) {
        ImageUtil.loadImageBackgroundResource(url, imageView, imageConfig, placeHolderResId);
    }

    public static void loadImageBackgroundResource(String url, RecycleImageView imageView, ImageConfig imageConfig, int placeHolderResId) {
        ImageUtil.loadImageBackgroundResource(url, imageView, imageConfig, placeHolderResId);
    }

    /**
     * 预加载位图数据,有config时按其尺寸的两倍加载
     */
    public static void preloadBitmap(String url, ImageConfig configInfo, int placeholderId) {
        // -1 means no size was requested; a config doubles its precision, so 100x80 becomes
        // 200x160.
        int width = -1, height = -1;
        if (configInfo != null) {
            width = configInfo.getImagePrecision().getWidth() * 2;
            height = configInfo.getImagePrecision().getHeight() * 2;
        }
        preloadBitmap(url, configInfo, placeholderId, width, height);
    }

    /**
     * 预加载位图数据
     */
    public static void preloadBitmap(final String url, final ImageConfig imageConfig, final int placeholderId,
                              final int width, final int height) {

        // Nothing is done if the ImageCache already holds the entry under the same config key that
        // the callback below will write.
        if (getBitmapFromCache(url, imageConfig) != null) {
            return;
        }

        // Called only for positive ids, and its return value is discarded.
        if (placeholderId > 0) {
            getBitmapDrawableFromResource(placeholderId, imageConfig);
        }

        // If either dimension is zero or below, both fall back to the defaults; width 200 with
        // height -1 still gives getDefaultMaxWidth x getDefaultMaxHeight.
        int finalWidth, finalHeight;
        if (height <= 0 || width <= 0) {
            finalWidth = getDefaultMaxWidth();
            finalHeight = getDefaultMaxHeight();
        } else {
            finalWidth = width;
            finalHeight = height;
        }

        // An empty URL skips the download, although the placeholder step above has already run;
        // the loaded bitmap is cached under the config key, so the doubled dimensions never enter
        // the key.
        if (!StringUtils.isEmpty(url)) {
            loadBitmap(BasicConfig.getInstance().getAppContext(), url, new BitmapLoadListener() {
                @Override
                public void onResourceReady(Bitmap resource) {
                    if (resource != null) {
                        addBitmapToCache(url, new BitmapDrawable(BasicConfig.getInstance().getAppContext().getResources(),
                                        resource), imageConfig);
                    }
                }

                @Override
                public void onLoadFailed(Exception e) {

                }
            }, finalWidth, finalHeight);
        }
    }

    /**
     * The null URL becomes null in ImageData, so Glide gets a null model and only the placeholder
     * applies.
     */
    public static void loadImage(RecycleImageView imageView, int placeholderId) {
        loadImage(imageView, null, placeholderId);
    }

    public static void loadImage(RecycleImageView imageView, String url) {
        loadImage(imageView, url, ImageData.INVALID_ID);
    }

    /**
     * The placeholder id is also used as the error image.
     */
    public static void loadImage(RecycleImageView imageView, String url, int placeholderId) {
        loadImage(imageView, url, placeholderId, placeholderId);
    }

    /**
     * -1.0f is a sentinel: the sizeMultiplier > 0 checks below then keep the default multiplier.
     */
    public static void loadImage(RecycleImageView imageView, String url, Drawable placeholderDrawable) {
        loadImage(imageView, url, ImageData.INVALID_ID, ImageData.INVALID_ID, placeholderDrawable,
                null, -1.0f, null);
    }

    public static void loadImage(RecycleImageView imageView, String url, int placeholderId,
                          int errorId) {
        loadImage(imageView, url, placeholderId, errorId, null);
    }

    public static void loadImage(RecycleImageView imageView, String url,
                          Drawable placeholderDrawable, Drawable errorDrawable,
                          ImageLoadListener listener) {
        loadImage(imageView, url, ImageData.INVALID_ID, ImageData.INVALID_ID, placeholderDrawable,
                errorDrawable, -1.0f, listener);
    }

    public static void loadImage(RecycleImageView imageView, String url, int placeholderId,
                          int errorId, ImageLoadListener listener) {
        loadImage(imageView, url, placeholderId, errorId, null, null, -1.0f, listener);
    }

    /**
     * A view that already carries an ImageData gets it reset and refilled rather than replaced, so
     * size, transformations, circle/round and skip flags from an earlier Builder load are dropped.
     */
    public static void loadImage(RecycleImageView imageView, String url, int placeholderId,
                          int errorId, Drawable placeholderDrawable, Drawable errorDrawable, float sizeMultiplier,
                          ImageLoadListener listener) {
        // A null view or a view with no context returns without setting any tag.
        if (imageView == null || imageView.getContext() == null) {
            return;
        }
        Object imageDataId = imageView.getTag(R.id.yy_image_data_id);
        ImageData imageData = null;
        if (imageDataId instanceof ImageData) {
            imageData = (ImageData) imageDataId;
            imageData.reset();
            imageData.url = url;
            imageData.placeholderId = placeholderId;
            imageData.errorId = errorId;
            if (sizeMultiplier > 0.0f) {
                imageData.sizeMultiplier = sizeMultiplier;
            }
            imageData.placeholderDrawable = placeholderDrawable;
            imageData.errorDrawable = errorDrawable;
            imageData.listener = listener;
            loadImage(imageView, imageData);
        } else {
            Builder builder = Builder.obtain(imageView, url, placeholderId);
            if (sizeMultiplier > 0.0f) {
                builder.setSizeMultiplier(sizeMultiplier);
            }
            builder.error(errorId).setPlaceholderDrawable(placeholderDrawable).setErrorDrawable(errorDrawable)
                    .setListener(listener).load();
        }
    }

    /**
     * Off the main thread the load is posted as an idle runnable that captures imageData by
     * reference, so any change made before it runs is seen.
     */
    public static void loadImage(final RecycleImageView imageView, final ImageData imageData) {
        if (imageData == null || imageView == null) {
            return;
        }
        if (!YYTaskExecutor.isMainThread()) {
            YYTaskExecutor.postIdleRunnableToMainThread(new Runnable() {
                @Override
                public void run() {
                    loadImageInner(imageView, imageData);
                }
            });
        } else {
            loadImageInner(imageView, imageData);
        }
    }

    @Deprecated
    public static void loadImage(String url, RecycleImageView imageView, ImageConfig imageConfig, int placeholderId) {
        loadImage(url, imageView, imageConfig, placeholderId, placeholderId);
    }

    @Deprecated
    public static void loadImage(String url, RecycleImageView imageView, ImageConfig imageConfig, int placeholderId,
                          int errorId) {
        loadImage(url, imageView, imageConfig, placeholderId, errorId, null, null, null);
    }

    /**
     * Does anything only when both the view and the config are non-null. When sLoadOrigin is false
     * it takes the ImageData path; when true it takes the loadBitmap path, which loads at original
     * size and goes through the ImageCache.
     */
    public static void loadImage(String url, RecycleImageView imageView, ImageConfig imageConfig, int placeholderId,
                          int errorId, Cache cache, ResponseListener listener, ResponseErrorListener errorListener) {
        if (imageView != null && imageConfig != null) {
            if (!sLoadOrigin) {
                loadImage(imageView, url, placeholderId);
            } else {
                loadBitmap(imageView, url, placeholderId);
            }
        }
    }

    @Deprecated
    public static void loadImage(String url, RecycleImageView imageView, int width, int height, int placeholderId) {
        loadImage(url, imageView, width, height, placeholderId, placeholderId);
    }

    @Deprecated
    public static void loadImage(String url, RecycleImageView imageView, int width, int height, int placeholderId,
                          int errorId) {
        // Wraps the two dimensions into an ImageConfig and passes placeholderId and errorId
        // through unchanged.
        loadImage(url, imageView, new ImageConfig(width, height), placeholderId, errorId);
    }

    /**
     * Must run on the main thread; the public loadImage(view, data) ensures this by posting when
     * needed.
     */
    public static void loadImageInner(RecycleImageView imageView, ImageData imageData) {
        // An empty URL is normalised to null, so the type checks below and the stored tag see
        // null.
        if (imageData.url != null && imageData.url.length() == 0) {
            imageData.url = null;
        }
        // setDimensions becomes true for an explicit valid size, or for layout params that are
        // both positive (MATCH_PARENT and WRAP_CONTENT are negative); params of 120x120 are
        // written into imageData and become the override.
        boolean setDimensions = false;
        if (!isValidDimensions(imageData.width, imageData.heigth)) {
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            if (params != null && params.width > 0 && params.height > 0) {
                imageData.width = params.width;
                imageData.heigth = params.height;
                setDimensions = true;
            }
        } else {
            setDimensions = true;
        }

        // A destroyed Activity aborts before the tag is touched; otherwise the request is bound to
        // the app context, not to the Activity lifecycle.
        Context context = imageView.getContext();
        if (context instanceof Activity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ((Activity) context).isDestroyed()) {
                return;
            }
            context = BasicConfig.getInstance().getAppContext();
        }

        if (BasicConfig.getInstance().isDebuggable() && sDebugSwitch) {
            if (imageData.url != null) {
                MLog.info("ImageLoader", "url:" + imageData.url);
            }
        }

        // Cancels any pending loadBitmap target on this view, so its callback cannot land after
        // this newer request.
        clearHeadRequest(imageView);

        // Glide receives the https-converted URL, while the gif and webp checks still look at
        // imageData.url.
        String url = HttpsParser.convertToHttps(imageData.url);
        final ImageLoadListener listener = imageData.listener;

        RequestManager mRequestManager = Glide.with(context);
        BaseRequestOptions requestOptions = new RequestOptions();

        RequestBuilder builder = mRequestManager.load(url);

        // This is false only when the URL counts as both webp and gif; in that case no request is
        // issued, but the tag is still stored below.
        if (!isWebPUrl(imageData.url) || !isGifUrl(imageData.url)) {
            // In the GIF branch the size override is applied only when setDimensions is true, and
            // the sizeMultiplier below covers every other case.
            if (isGifUrl(imageData.url)) {
                mRequestManager.asGif();
                // RESOURCE keeps the decoded and transformed result on disk, while NONE turns disk
                // caching off for this request.
                requestOptions.diskCacheStrategy(imageData.skipDiskCache ? DiskCacheStrategy.NONE : DiskCacheStrategy.RESOURCE);
                if (setDimensions) {
                    requestOptions.override(imageData.width, imageData.heigth);
                }
                // An explicit drawable takes precedence over a resource id; INVALID_ID means no
                // placeholder at all.
                if (imageData.placeholderDrawable != null) {
                    requestOptions.placeholder(imageData.placeholderDrawable);
                } else if (imageData.placeholderId != ImageData.INVALID_ID) {
                    requestOptions.placeholder(imageData.placeholderId);
                }
                if (BasicConfig.getInstance().isDebuggable() && !MLog.isLogLevelAboveDebug()) {
                    MLog.debug("GifHandler", "load gif:" + imageView.toString() + " url:"
                            + (((url == null) ? "" : url)));
                }
                if (imageData.errorDrawable != null) {
                    requestOptions.error(imageData.errorDrawable);
                } else if (imageData.errorId != ImageData.INVALID_ID) {
                    requestOptions.error(imageData.errorId);
                }
                // Explicit transformations win over circle, and circle wins over round, so at most
                // one of the two built-in shapes is applied.
                if (imageData.transformations != null && imageData.transformations.length > 0) {
                    for (YYBitmapTransformation transformation : imageData.transformations) {
                        requestOptions.transform(transformation);
                    }
                } else if (imageData.circle) {
                    requestOptions.transform(new GlideCircleTransform());
                } else if (imageData.round) {
                    requestOptions.transform(new GlideRoundTransform());
                }
                if(!setDimensions){
                    requestOptions.sizeMultiplier(imageData.sizeMultiplier);
                }
                if (imageData.skipMemCache) {
                    requestOptions.skipMemoryCache(true);
                }
                // Animation is always off for GIFs, whereas the bitmap branch turns it off only
                // for phoneType 0.
                requestOptions.dontAnimate();
                // The listener is attached when the caller gave one or the build is debuggable, so
                // failures are logged and sizes checked even without a caller listener.
                if (listener != null || BasicConfig.getInstance().isDebuggable()) {
                    builder.listener(new RequestListener() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target,
                                                    boolean isFirstResource) {
                            if (listener != null) {
                                listener.onLoadFailed(e);
                            }
                            MLog.error("ImageLoader",
                                    "loadImage error:" + ((url == null) ? "" : url)
                                            + ((e == null) ? "" : e.toString()));
                            // Returning false lets Glide carry on with its normal handling, such
                            // as showing the error image on the view.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target,
                                                       DataSource dataSource, boolean isFirstResource) {

                            if (listener != null) {
                                listener.onResourceReady(resource, !isFirstResource);
                            }

                            // A drawable is reduced to a bitmap (the first frame for a GIF) for
                            // the debug-only size check.
                            if (resource instanceof Drawable) {
                                checkBitmapSize(getBitmapFromCustomDrawable((Drawable) resource), url);
                            } else if (resource instanceof Bitmap) {
                                checkBitmapSize((Bitmap) resource, url);
                            }
                            return false;
                        }
                    });
                }
                builder.apply(requestOptions).into(imageView);
            } else {
                // In the non-GIF branch, placeholder, error, size, transformation and cache
                // options follow the same precedence rules as the GIF branch.
                mRequestManager.asBitmap();
                requestOptions.diskCacheStrategy(imageData.skipDiskCache ? DiskCacheStrategy.NONE : DiskCacheStrategy.RESOURCE);
                if (imageData.placeholderDrawable != null) {
                    requestOptions.placeholder(imageData.placeholderDrawable);
                } else if (imageData.placeholderId != ImageData.INVALID_ID) {
                    requestOptions.placeholder(imageData.placeholderId);
                }

                if (imageData.errorDrawable != null) {
                    requestOptions.error(imageData.errorDrawable);
                } else if (imageData.errorId != ImageData.INVALID_ID) {
                    requestOptions.error(imageData.errorId);
                }

                // Reads the fields directly rather than setDimensions; after the step above they
                // hold a validated size, positive layout params or INVALID_SIZE.
                if (imageData.width != ImageData.INVALID_SIZE && imageData.heigth != ImageData.INVALID_SIZE) {
                    requestOptions.override(imageData.width, imageData.heigth);
                } else {
                    requestOptions.sizeMultiplier(imageData.sizeMultiplier);
                }

                if (imageData.transformations != null && imageData.transformations.length > 0) {
                    for (YYBitmapTransformation transformation : imageData.transformations) {
                        requestOptions.transform(transformation);
                    }
                } else if (imageData.circle) {
                    requestOptions.transform(new GlideCircleTransform());
                } else if (imageData.round) {
                    requestOptions.transform(new GlideRoundTransform());
                }

                // Animation is disabled here only for phoneType 0, the same value that selects the
                // 0.85 multiplier.
                if (BasicConfig.getInstance().phoneType == 0) {
                    requestOptions.dontAnimate();
                }

                if (imageData.skipMemCache) {
                    requestOptions.skipMemoryCache(true);
                }
                if (listener != null || BasicConfig.getInstance().isDebuggable()) {
                    builder.listener(new RequestListener() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target,
                                                    boolean isFirstResource) {
                            if (listener != null) {
                                listener.onLoadFailed(e);
                            }
                            MLog.error("ImageLoader",
                                    "loadImage error:" + ((url == null) ? "" : url)
                                            + ((e == null) ? "" : e.toString()));
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target,
                                                       DataSource dataSource, boolean isFirstResource) {
                            if (listener != null) {
                                listener.onResourceReady(resource, !isFirstResource);
                            }

                            if (resource instanceof Drawable) {
                                checkBitmapSize(getBitmapFromCustomDrawable((Drawable) resource), url);
                            } else if (resource instanceof Bitmap) {
                                checkBitmapSize((Bitmap) resource, url);
                            }
                            return false;
                        }
                    });
                }
                builder.apply(requestOptions).into(imageView);
            }
        }
        // Set after the request starts and also when the branch above was skipped; recycle and
        // recovery read this tag, and onImageDrawableUpdated clears it.
        imageView.setTag(R.id.yy_image_data_id, imageData);
    }

    /**
     * Called with each new drawable; GifHandler always sees the update before the tag rules below
     * are applied.
     */
    public static void onImageDrawableUpdated(RecycleImageView imageView, Drawable drawable) {
        // for gif
        GifHandler.onImageDrawableUpdated(imageView, drawable);

        // During recycle the drawable is set to null deliberately, and the tags are kept so that
        // recovery can reload.
        if (sResetDrawableToNulling && drawable == null) {
            return;
        }

        // With recycling on, only a null drawable drops the tags, so an image cleared outside
        // recycle is not reloaded on attach; with recycling off, any update drops them.
        if (sRecycleImageViewOn) {
            if (drawable == null) {
                imageView.setTag(R.id.yy_image_data_id, null);
                imageView.setTag(R.id.yy_recycled, false);
            }
        } else {
            imageView.setTag(R.id.yy_image_data_id, null);
            imageView.setTag(R.id.yy_recycled, false);
        }
    }

    public static void onDetachedFromWindow(RecycleImageView view) {
        recycle(view);
    }

    public static void onAttachedFromWindow(RecycleImageView view) {
        recovery(view);
    }

    /**
     * Acts only when recycling is on and the view carries ImageData or ImageBitmapData with a
     * non-empty URL. It returns true only after clearing the view and marking it recycled, and
     * returns false for a destroyed Activity.
     */
    public static boolean recycle(RecycleImageView view) {
        if (view != null && sRecycleImageViewOn) {
            Object imageDataId = view.getTag(R.id.yy_image_data_id);
            boolean isImageData = imageDataId instanceof ImageData;
            if (isImageData || imageDataId instanceof ImageBitmapData) {
                String url = isImageData ? ((ImageData) imageDataId).url : ((ImageBitmapData) imageDataId).url;
                if (!StringUtils.isEmpty(url)) {
                    if (BasicConfig.getInstance().isDebuggable() && sDebugSwitch) {
                        if (!MLog.isLogLevelAboveDebug()) {
                            MLog.debug("ImageLoader", "RecycleImageView recycle url:" + url);
                        }
                    }
                    // A static flag shared by all views; it stays set only for the clear and
                    // setImageDrawable(null) below and is reset on both exits, which relies on
                    // this running on the main thread.
                    sResetDrawableToNulling = true;
                    Context context = view.getContext();
                    if (context instanceof Activity) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ((Activity) context).isDestroyed()) {
                            sResetDrawableToNulling = false;
                            return false;
                        }
                    }
                    Glide.with(view).clear(view);
                    view.setImageDrawable(null);
                    view.setTag(R.id.yy_recycled, true);
                    sResetDrawableToNulling = false;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reloads only views whose yy_recycled tag is Boolean true and whose data tag holds a
     * non-empty URL, choosing the path that matches the tag type.
     */
    public static boolean recovery(RecycleImageView view) {
        if (view == null) {
            return false;
        }
        Object recycle = view.getTag(R.id.yy_recycled);
        if (recycle instanceof Boolean && ((boolean) recycle)) {
            Object imageDataId = view.getTag(R.id.yy_image_data_id);
            boolean isImageData = imageDataId instanceof ImageData;
            if (isImageData || imageDataId instanceof ImageBitmapData) {
                String url = isImageData ? ((ImageData) imageDataId).url : ((ImageBitmapData) imageDataId).url;
                if (!StringUtils.isEmpty(url)) {
                    if (BasicConfig.getInstance().isDebuggable() && sDebugSwitch) {
                        if (!MLog.isLogLevelAboveDebug()) {
                            MLog.debug("ImageLoader", "RecycleImageView recovery url:" + url);
                        }
                    }
                    if (isImageData) {
                        loadImage(view, (ImageData) imageDataId);
                    } else {
                        loadBitmap(view, url, ((ImageBitmapData) imageDataId).placeholderId);
                    }
                    view.setTag(R.id.yy_recycled, false);
                    // With recycling off, the data tag is dropped after the reload, so a later
                    // detach has nothing to recycle.
                    if (!sRecycleImageViewOn) {
                        view.setTag(R.id.yy_image_data_id, null);
                    }
                    return true;
                }
            }
        }

        // With recycling off, the data tag is dropped here as well, even when nothing was
        // reloaded.
        if (!sRecycleImageViewOn) {
            view.setTag(R.id.yy_image_data_id, null);
        }
        return false;
    }

    /**
     * Defaults to 85% of the full-image config size, with both caches in use.
     */
    public static void loadBitmap(Context context,
                                  String url, BitmapLoadListener listener) {
        loadBitmap(context, url, listener, getDefaultMaxWidth(), getDefaultMaxHeight(), false);
    }


    public static void loadBitmap(final Context context, final String url,
                                  final BitmapLoadListener listener, final int maxWidth, final int maxHeight) {
        loadBitmap(context, url, listener, maxWidth, maxHeight, false);
    }

    /**
     * The single skipCache flag is applied to both the memory cache and the disk cache.
     */
    public static void loadBitmap(final Context context, final String url,
                                  final BitmapLoadListener listener, final int maxWidth, final int maxHeight,
                                  final boolean skipCache) {
        loadBitmap(context, url, listener, maxWidth, maxHeight, skipCache, (YYBitmapTransformation[]) null);
    }

    public static void loadBitmap(final Context context, final String url,
                                  final BitmapLoadListener listener, final int maxWidth, final int maxHeight,
                                  final boolean skipCache, final YYBitmapTransformation... transformations) {
        // An empty URL returns without calling the listener.
        if (StringUtils.isEmpty(url)) {
            return;
        }
        if (!YYTaskExecutor.isMainThread()) {
            YYTaskExecutor.postIdleRunnableToMainThread(new Runnable() {
                @Override
                public void run() {
                    loadBitmapInner(context, null, url, listener, maxWidth, maxHeight, skipCache, skipCache, transformations);
                }
            });
        } else {
            loadBitmapInner(context, null, url, listener, maxWidth, maxHeight, skipCache, skipCache, transformations);
        }
    }

    /**
     * imageView must be non-null, because its context is read when the load runs, possibly later
     * in the posted runnable.
     */
    public static void loadBitmap(final RecycleImageView imageView, final String url,
                                  final BitmapLoadListener listener, final int maxWidth, final int maxHeight,
                                  final boolean skipMemCache, final boolean skipDiskCache,
                                  final YYBitmapTransformation... transformations) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        if (!YYTaskExecutor.isMainThread()) {
            YYTaskExecutor.postIdleRunnableToMainThread(new Runnable() {
                @Override
                public void run() {
                    loadBitmapInner(imageView.getContext(), imageView, url, listener, maxWidth, maxHeight, skipMemCache, skipDiskCache, transformations);
                }
            });
        } else {
            loadBitmapInner(imageView.getContext(), imageView, url, listener, maxWidth, maxHeight, skipMemCache, skipDiskCache, transformations);
        }
    }

    /**
     * The view's context takes priority over c; a destroyed Activity aborts, and a live one is
     * replaced by the app context. The view is used only to tag and cancel the target, and showing
     * the bitmap is left to the listener.
     */
    public static void loadBitmapInner(Context c, final RecycleImageView imageView, final String url,
                                        final BitmapLoadListener listener, final int maxWidth, final int maxHeight,
                                        final boolean skipMemCache, final boolean skipDiskCache, final YYBitmapTransformation... transformations) {
        if (imageView != null && imageView.getContext() != null) {
            c = imageView.getContext();
        }
        if (c instanceof Activity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ((Activity) c).isDestroyed()) {
                return;
            }
            c = BasicConfig.getInstance().getAppContext();
        }
        if (c == null) {
            return;
        }
        if (BasicConfig.getInstance().isDebuggable() && sDebugSwitch) {
            MLog.info("ImageLoader", "url:" + url);
        }

        clearHeadRequest(imageView);
        // Invalid sizes become SIZE_ORIGINAL, so maxWidth 0 loads full width and 300 stays 300;
        // the target's size is the only size limit on this request.
        final int width = isValidDimension(maxWidth) ? maxWidth : Target.SIZE_ORIGINAL;
        final int height = isValidDimension(maxHeight) ? maxHeight : Target.SIZE_ORIGINAL;

        // Held weakly, so a pending target does not keep a detached view alive.
        final WeakReference<RecycleImageView> imageViewWeak = new WeakReference<>(imageView);
        SimpleTarget target = new SimpleTarget<Bitmap>(width, height) {

            // Each of the three callbacks clears the target tag, so clearHeadRequest does not
            // later cancel a target that has already finished.
            @Override
            public void onLoadCleared(Drawable placeholder) {
                RecycleImageView imageView = imageViewWeak.get();
                if (imageView != null) {
                    imageView.setTag(R.id.yy_glide_target_id, null);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                RecycleImageView imageView = imageViewWeak.get();
                if (imageView != null) {
                    imageView.setTag(R.id.yy_glide_target_id, null);
                }
                if (listener != null) {
                    // A new Exception is made here, and it carries no cause from Glide.
                    listener.onLoadFailed(new Exception("onLoadFailed"));
                }
                MLog.error("ImageLoader", "loadBitmap error:" + url);
            }

            @Override
            public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                RecycleImageView imageView = imageViewWeak.get();
                if (imageView != null) {
                    imageView.setTag(R.id.yy_glide_target_id, null);
                }
                if (listener != null) {
                    listener.onResourceReady(resource);
                }
                checkBitmapSize(resource, url);
            }
        };

        // Tagged before into(), so that a load started later on this view can cancel this one.
        if (imageView != null) {
            imageView.setTag(R.id.yy_glide_target_id, target);
        }

        RequestOptions options = (new RequestOptions());
        RequestManager manager = Glide.with(c);

        // Transformations are applied in the order given; with none, the bitmap is only scaled to
        // the target size.
        if (transformations != null && transformations.length > 0) {
            for (YYBitmapTransformation transformation : transformations) {
                options.transform(transformation);
            }
        }
        options.diskCacheStrategy(skipDiskCache ? DiskCacheStrategy.NONE : DiskCacheStrategy.RESOURCE).skipMemoryCache(skipMemCache);
        manager.asBitmap().apply(options).load(url).into(target);
    }

    /**
     * Returns the first frame of a GifDrawable or the bitmap of a BitmapDrawable, and null for any
     * other type, which makes checkBitmapSize skip it.
     */
    public static Bitmap getBitmapFromCustomDrawable(Drawable drawable) {
        if (drawable != null) {
            if (drawable instanceof GifDrawable) {
                GifDrawable gifDrawable = (GifDrawable) drawable;
                return gifDrawable.getFirstFrame();
            } else if (drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable) drawable).getBitmap();
            }
        }

        return null;
    }

    /**
     * debug模式下检查位图大小,过大时输出日志
     *
     * @param bmp       bitmap
     * @param imagePath 图片路径
     */
    public static void checkBitmapSize(Bitmap bmp, String imagePath) {
        // Does nothing outside debuggable builds or when either argument is null.
        if ((imagePath == null) || (bmp == null) || !BasicConfig.getInstance().isDebuggable()) {
            return;
        }

        // Compares twice the byte count: a 1000x1000 ARGB_8888 bitmap is 4,000,000 bytes, giving
        // 8,000,000, which is over 3,145,728 and is always logged; a 600x400 one gives 1,920,000,
        // which logs the 1M message only when sDebugSwitch is set.
        int size = bmp.getByteCount() * 2;
        if (size > 1024 * 1024 * 3) {
            MLog.info("ImageLoader", "bitmap is over 3M, please check! url:" + imagePath);
        } else if (sDebugSwitch && size > 1024 * 1024 * 2) {
            MLog.info("ImageLoader", "bitmap is over 2M, please check! url:" + imagePath);
        } else if (sDebugSwitch && size > 1024 * 1024) {
            MLog.info("ImageLoader", "bitmap is over 1M, please check! url:" + imagePath);
        }
    }

    /**
     * An empty input is returned as it is. start is always 12, so the "#W<w>#H<h>" prefix is
     * always added; 12 only sizes the initial capacity, and a key such as "#W1080#H1920U" simply
     * grows past it.
     */
    public static String getCacheKey(String imageUrl, int maxWidth, int maxHeight) {
        if (StringUtils.isEmpty(imageUrl)) {
            return imageUrl;
        }

        imageUrl = HttpsParser.convertToHttps(imageUrl);
        if (imageUrl == null) {
            return imageUrl;
        }

        int finalKeySize = imageUrl.length() + 12;
        int start = finalKeySize - imageUrl.length();
        StringBuilder finalKey = new StringBuilder(finalKeySize);
        if (start > 0) {
            finalKey.append("#W").append(maxWidth).append("#H").append(maxHeight).append(imageUrl);
        }
        return finalKey.toString();
    }

    /**
     * Returns null or "" unchanged; any other input goes through convertToHttps.
     */
    public static String getCacheKey(String imageUrl) {
        if (StringUtils.isEmpty(imageUrl)) {
            return imageUrl;
        }

        imageUrl = HttpsParser.convertToHttps(imageUrl);
        return imageUrl;
    }

    /**
     * Cancels only a loadBitmapInner target; requests made with into(imageView) are replaced by
     * Glide itself when the next into() runs on that view.
     */
    public static void clearHeadRequest(RecycleImageView imageView) {
        if (imageView != null) {
            Object target = imageView.getTag(R.id.yy_glide_target_id);
            if (target instanceof Target) {
                Glide.with(imageView).clear((Target) target);
            }
            imageView.setTag(R.id.yy_glide_target_id, null);
        }
    }

    /**
     * 默认最大宽度:全图配置宽度的0.85倍,无效时为原图尺寸
     */
    public static int getDefaultMaxWidth() {
        // A full-image width of 1080 gives (int)(1080 * 0.85) = 918; a non-positive result falls
        // back to SIZE_ORIGINAL.
        int defaultMaxWidth = (int) (ImageConfig.fullImageConfig().getImagePrecision().getWidth() * 0.85f);
        if (defaultMaxWidth <= 0) {
            defaultMaxWidth = Target.SIZE_ORIGINAL;
        }
        return defaultMaxWidth;
    }

    /**
     * @see ImageLoader#getDefaultMaxWidth()
     */
    public static int getDefaultMaxHeight() {
        int defaultMaxHeight = (int) (ImageConfig.fullImageConfig().getImagePrecision().getHeight() * 0.85f);
        if (defaultMaxHeight <= 0) {
            defaultMaxHeight = Target.SIZE_ORIGINAL;
        }
        return defaultMaxHeight;
    }

    /**
     * Both dimensions must pass; one invalid side rejects the pair.
     */
    public static boolean isValidDimensions(int width, int height) {
        return isValidDimension(width) && isValidDimension(height);
    }

    /**
     * Accepts positive values and the SIZE_ORIGINAL sentinel, and rejects zero and every other
     * negative.
     */
    public static boolean isValidDimension(int dimen) {
        return (dimen > 0 || dimen == Target.SIZE_ORIGINAL);
    }

    /**
     * A case-sensitive suffix check, so URLs with a query string after ".png" do not match.
     */
    public static boolean isPng(String imageUrl) {
        return imageUrl != null && imageUrl.endsWith(".png");
    }

    public static boolean isJpg(String imageUrl) {
        return imageUrl != null && imageUrl.endsWith(".jpg");
    }

    /**
     * Builds a new tag object on every call, because the view keeps a reference to it.
     */
    public static ImageBitmapData getImageBitmapData(String url, int placeholderId) {
        ImageBitmapData mImageBitmapData = new ImageBitmapData();
        mImageBitmapData.url = url;
        mImageBitmapData.placeholderId = placeholderId;
        return mImageBitmapData;
    }

    /**
     * Loads at original size; a null URL or view does nothing.
     */
    public static void loadBitmap(final RecycleImageView view, final String url, final int placeholderId) {
        if (url != null && view != null) {
            loadBitmap(view, url, placeholderId, Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        }
    }

    /**
     * Looks up the ImageCache with the plain URL key. A hit cancels any pending target and shows
     * the drawable at once. A miss shows the placeholder resource right away and tags the view
     * before the download, so recycle and recovery work while it is in flight.
     */
    public static void loadBitmap(final RecycleImageView view, final String url, final int placeholderId, final int width, final int height) {
        if (url != null && view != null) {
            BitmapDrawable drawable = getBitmapFromCache(url);
            if (drawable != null) {
                clearHeadRequest(view);
                view.setImageDrawable(drawable);
                view.setTag(R.id.yy_image_data_id, getImageBitmapData(url, placeholderId));
            } else {
                view.setImageResource(placeholderId);
                final WeakReference<RecycleImageView> weakView = new WeakReference<>(view);
                if (view != null) {
                    view.setTag(R.id.yy_image_data_id, getImageBitmapData(url, placeholderId));
                }
                // The Glide memory cache is skipped while the disk cache is kept, because the
                // result is stored in the ImageCache instead; on failure the placeholder stays on
                // the view.
                ImageLoader.loadBitmap(view, url, new BitmapLoadListener() {
                            @Override
                            public void onResourceReady(Bitmap resource) {
                                if (resource != null) {
                                    BitmapDrawable drawable = new BitmapDrawable(BasicConfig.getInstance().getAppContext().getResources(), resource);
                                    ImageLoader.addBitmapToCache(url, drawable);
                                    RecycleImageView imageView = weakView.get();
                                    if (imageView != null) {
                                        imageView.setImageDrawable(drawable);
                                        imageView.setTag(R.id.yy_image_data_id, getImageBitmapData(url, placeholderId));
                                    }
                                }
                            }

                            @Override
                            public void onLoadFailed(Exception e) {
                            }
                        }, width, height, true, false
                );
            }
        }
    }
}
