/*
 * Configures Glide when it initializes. applyOptions sizes or drops the memory and disk caches
 * based on the device's large memory class and its free external storage, picks the bitmap pool
 * and sets the default decode options. registerComponents routes GlideUrl loads through an OkHttp
 * client and adds loaders for ImageResource and Uri models. sGlideMemoryCacheLimit is read only
 * inside applyOptions, so changing it later does not affect an already configured Glide. The
 * low-storage flag records the storage decision for other code to read.
 */
package com.template.util.image;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import logging.core.base.api.Logger;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.Excludes;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpLibraryGlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.template.util.BasicConfig;
import com.template.util.FileUtil;
import com.template.util.bitmap_recycle.YYLruBitmapPool;
import com.template.util.http.DiskCache;
import com.template.util.http.OkhttpClientMgr;
import com.template.util.share.ImageResource;

import java.io.File;
import java.io.InputStream;

/**
 * Glide 配置：内存缓存、磁盘缓存、BitmapPool 及自定义 ModelLoader
 */

@GlideModule
@Excludes({OkHttpLibraryGlideModule.class})
public class GlideConfiguration extends AppGlideModule {

    // Threshold in megabytes, compared against ActivityManager.getLargeMemoryClass(); devices
    // below it are treated as low on RAM.
    public static final int GLIDE_MEMORY_CACHE_LIMIT = 127;
    public static int sGlideMemoryCacheLimit = GLIDE_MEMORY_CACHE_LIMIT;

    public static class GlideOnCreateLowStorageDecider {
        /**
         * Rewritten on each applyOptions run; it is true when 100 MB or less of external storage
         * was free, which also turns disk caching off.
         */
        public static boolean isLowStorage = false;
    }

    @SuppressLint("CheckResult")
    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        final ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final RequestOptions requestOptions = new RequestOptions();
        // 默认尽量降低32位bitmap 的内存占用
        requestOptions.format(DecodeFormat.PREFER_RGB_565);
        // 禁用硬件位图
        requestOptions.disallowHardwareConfig();
        Logger.log("GlideConfiguration", "GLIDE_MEMORY_CACHE_LIMIT =" + sGlideMemoryCacheLimit);
        MemorySizeCalculator memorySizeCalculator =
                new MemorySizeCalculator.Builder(context).build();
        // Low-RAM path: images decode at half scale and skip the memory cache, and no custom
        // memory cache is installed, so Glide's default cache stays in place.
        if (isLowRamDevice(activityManager)) {
            Logger.log("GlideConfiguration", "isLowRamDevice = true");
            requestOptions.downsample(HALF.self).skipMemoryCache(true);
        } else {
            Logger.log("GlideConfiguration", "isLowRamDevice = false");
            builder.setMemoryCache(new LruResourceCache(memorySizeCalculator.getMemoryCacheSize()) {
                @Override
                public int getSize(@Nullable Resource<?> item) {
                    // An IllegalStateException thrown while measuring a resource is logged, and
                    // the resource counts as size 0, so cache bookkeeping continues instead of
                    // crashing.
                    try {
                        return super.getSize(item);
                    } catch (IllegalStateException e) {
                        Logger.logException("GlideConfiguration", "Catch Exception! ", e);
                        return 0;
                    }
                }
            });
        }
        builder.setIsActiveResourceRetentionAllowed(false);
        long availableExternalStorage = availableExternalStorage();
        // Free space is in megabytes and is 0 when external storage is not mounted, so an
        // unmounted volume also disables the disk cache.
        if (availableExternalStorage <= 100) {
            GlideOnCreateLowStorageDecider.isLowStorage = true;
            requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
        } else {
            GlideOnCreateLowStorageDecider.isLowStorage = false;
            // The cache takes a tenth of the free space, capped at 100 MB: 600 MB free gives 60
            // MB, and 5000 MB free gives 100 MB.
            long diskCache = availableExternalStorage / 10;
            diskCache = diskCache > 100 ? 100 : diskCache;
            builder.setDiskCache(new DiskLruCacheFactory(
                            DiskCache.getExternalFilesDir(context, "glidecache")
                                    .getAbsolutePath(), diskCache * 1024 * 1024));
            //clear deprecated disk cache dir
            FileUtil.deleteDirWithFile(
                    FileUtil.getDiskCacheDir(context) + File.separator + "glidecache", true);
        }
        // Uses the pool size Glide computes for this device; a size of 0 falls back to an adapter
        // that pools nothing.
        builder.setBitmapPool(getBitmapPool(memorySizeCalculator.getBitmapPoolSize()));
        Logger.logFormat("GlideConfiguration", "isLowStorageDevice = %b",
                GlideOnCreateLowStorageDecider.isLowStorage);
        builder.setDefaultRequestOptions(requestOptions);
        if (BasicConfig.getInstance().isDebuggable()) {
            builder.setLogLevel(Log.VERBOSE);
        } else {
            builder.setLogLevel(Log.WARN);
        }
        Logger.log("GlideConfiguration", "GlideConfiguration apply Options Success!");
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Glide does not scan the manifest for modules, so only annotated modules such as this one
        // are applied.
        return false;
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide,
                                   @NonNull Registry registry) {
        super.registerComponents(context, glide, registry);
        // Replaces every GlideUrl-to-InputStream loader already registered with one backed by the
        // client from OkhttpClientMgr.
        registry.replace(GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.Factory(
                        OkhttpClientMgr.getIns().getOkHttpClient(3)));
        // ImageResource models are resolved by ImageResourceLoader, which wraps the
        // String-to-InputStream loaders Glide already has; appending places it after any existing
        // ImageResource loader.
        registry.append(ImageResource.class, InputStream.class,
                new ModelLoaderFactory<ImageResource, InputStream>() {
                    @NonNull
                    @Override
                    public ModelLoader<ImageResource, InputStream> build(
                            @NonNull MultiModelLoaderFactory multiFactory) {
                        return new ImageResourceLoader(
                                multiFactory.build(String.class, InputStream.class));
                    }

                    @Override
                    public void teardown() {
                    }
                });
        // Prepending makes QuicUriLoader the first loader tried for Uri models; it delegates to
        // the GlideUrl loaders, which include the OkHttp one set above.
        registry.prepend(Uri.class, InputStream.class, new ModelLoaderFactory<Uri, InputStream>() {
            @NonNull
            @Override
            public ModelLoader<Uri, InputStream> build(
                    @NonNull MultiModelLoaderFactory multiFactory) {
                return new QuicUriLoader(multiFactory.build(GlideUrl.class, InputStream.class));
            }

            @Override
            public void teardown() {
            }
        });
    }

    // Returns free external storage in megabytes, or 0 when storage is not mounted; for example,
    // 4096-byte blocks times 262144 free blocks is 1 GiB, which gives 1024.
    public static long availableExternalStorage() {
        long size = 0;
        if (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            final File path = Environment.getExternalStorageDirectory();
            final StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSizeLong();
            long availableBlocks = stat.getAvailableBlocksLong();
            size = blockSize * availableBlocks / 1024 / 1024;
        }
        Logger.logFormat("GlideConfiguration", " %d MB External Storage Left", size);
        return size;
    }


    // A positive byte size builds the app's LRU pool of that size; zero or a negative size gets
    // BitmapPoolAdapter, which keeps nothing and creates new bitmaps on each request.
    public static BitmapPool getBitmapPool(final long memorySize) {
        if (memorySize > 0) {
            return new YYLruBitmapPool(memorySize);
        } else {
            return new BitmapPoolAdapter();
        }
    }

    private boolean isLowRamDevice(ActivityManager activityManager) {
        // Both sides are in megabytes: a large memory class of 96 against the default limit of 127
        // counts as low RAM, while 256 does not.
        return activityManager.getLargeMemoryClass() < sGlideMemoryCacheLimit;
    }

    // Downsample strategy that always scales the source to half its dimensions whatever size was
    // requested, and uses QUALITY rounding, which favors image quality over memory when the sample
    // size is rounded.
    public static final class HALF extends DownsampleStrategy {

        public static final HALF self = new HALF();

        @Override
        public float getScaleFactor(int sourceWidth, int sourceHeight, int requestedWidth,
                                    int requestedHeight) {
            return 0.5f;
        }

        @Override
        public SampleSizeRounding getSampleSizeRounding(int sourceWidth, int sourceHeight,
                                                        int requestedWidth, int requestedHeight) {
            return SampleSizeRounding.QUALITY;
        }

    }

}
