package com.template.util.share;

import androidx.collection.LruCache;

import com.base.log.util.Logger;

import com.bi.basesdk.image.util.ImageSizeConfig;

import kotlin.Metadata;
import kotlin.collections.CollectionsKt;

@Metadata(d1 = "\u00004\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\b\n\0\n\u0002\u0010\u0007\n\0\n\u0002\u0010\u0002\n\u0002\b\u0003\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010\t\u001a\u0004\u0018\u00010\u00042\u0006\u0010\n\u001a\u00020\u0004J\u0006\u0010\u000b\u001a\u00020\fJ\u0006\u0010\r\u001a\u00020\u000eJ\u0016\u0010\u000f\u001a\u00020\u00102\u0006\u0010\n\u001a\u00020\u00042\u0006\u0010\u0011\u001a\u00020\u0004J\b\u0010\u0012\u001a\u00020\u0010H\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u001a\u0010\u0005\u001a\u000e\u0012\u0004\u0012\u00020\u0004\u0012\u0004\u0012\u00020\u00040\u0006X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0010\u0010\u0007\u001a\u0004\u0018\u00010\bX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0013", d2 = {"Lcom/template/util/share/ImageResourceUtil;",
        "", "()V", "TAG", "", "historySizeCache", "Landroidx/collection/LruCache;", "imageSizeConfig",
        "Lcom/template/util/share/ImageSizeConfig;", "findHistoryUrl", "path", "findSpeedOffset", "", "getScaleSize",
        "", "setImageResourceUrl", "", "url", "updateImageQualityConfig", "util_release"}, mv = {1, 1, 16})
public final class ImageResourceUtil {
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String TAG = "ImageResourceUtil";
    public static ImageSizeConfig imageSizeConfig;
    public static final androidx.collection.LruCache<java.lang.String, java.lang.String> historySizeCache = new LruCache<>(1024);
    public static final com.template.util.share.ImageResourceUtil INSTANCE = new com.template.util.share.ImageResourceUtil();

    static {
        INSTANCE.updateImageQualityConfig();
    }
    
    private final void updateImageQualityConfig() {
        if (imageSizeConfig == null) {
            imageSizeConfig = new ImageSizeConfig(CollectionsKt.emptyList(), CollectionsKt.emptyList());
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
        return 90 / 100.0F;
    }
    
    private ImageResourceUtil() {
        super();
    }
}
