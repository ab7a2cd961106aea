/*
 * Singleton holding shared image-sizing state: a 1024-entry LRU map from image path to its last
 * built URL, a quality config that the static block makes non-null, and a scale factor.
 * findSpeedOffset turns the measured picture download speed into an index shift, which the size
 * picker in ImageResourceUtilKt adds to its chosen size slot.
 */
package com.template.util.share;

import androidx.collection.LruCache;

import com.base.log.util.Logger;

import com.bi.basesdk.image.util.ImageSizeConfig;
import java.util.Collections;

public final class ImageResourceUtil {
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String TAG = "ImageResourceUtil";
    public static ImageSizeConfig imageSizeConfig;
    public static final androidx.collection.LruCache<java.lang.String, java.lang.String> historySizeCache = new LruCache<>(1024);
    public static final com.template.util.share.ImageResourceUtil INSTANCE = new com.template.util.share.ImageResourceUtil();

    static {
        // Runs after INSTANCE is assigned, so code reading imageSizeConfig after class load finds
        // a config, built from empty lists unless one was set earlier.
        INSTANCE.updateImageQualityConfig();
    }
    
    private final void updateImageQualityConfig() {
        if (imageSizeConfig == null) {
            imageSizeConfig = new ImageSizeConfig(Collections.emptyList(), Collections.emptyList());
        }
    }
    
    @org.jetbrains.annotations.Nullable()
    public final java.lang.String findHistoryUrl(@org.jetbrains.annotations.NotNull()
    java.lang.String path) {
        return historySizeCache.get(path);
    }
    
    public final int findSpeedOffset() {
        long videoAvgSpeedForPicture = DownloadSpeedMonitor.INSTANCE.getVideoAvgSpeedForPicture();
        int offset = 0;
        // A speed of zero or below means no usable measurement, so the offset stays 0 and the
        // picked size is unchanged.
        if (videoAvgSpeedForPicture > 0L) {
            ImageSizeConfig config = ImageResourceUtil.imageSizeConfig;
            if (config != null) {
                offset = config.findQualityOffset(videoAvgSpeedForPicture);
            }
        }
        Logger.info(TAG, "Speed Offset " + videoAvgSpeedForPicture + " -> " + offset);
        return offset;
    }
    
    public final void setImageResourceUrl(@org.jetbrains.annotations.NotNull()
    java.lang.String path, @org.jetbrains.annotations.NotNull()
    java.lang.String url) {
        historySizeCache.put(path, url);
    }
    
    public final float getScaleSize() {
        // Equals 0.9, so a width of 400 becomes 360 in parseDefaultImageResource.
        return 90 / 100.0F;
    }
    
    private ImageResourceUtil() {
        super();
    }
}
