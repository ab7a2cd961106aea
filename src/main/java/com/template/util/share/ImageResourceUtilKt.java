/*
 * Builds image URLs from an ImageResource's host, path and per-domain size list.
 * parseImageResource is the core: it picks a domain, asks findValidSize for a size near the
 * requested width shifted by the download-speed offset, and emits either a sized URL or the
 * original-image URL. The default and cover variants differ only in the width they pass, the
 * original variant skips sizing, and the cover variant remembers URLs by path in
 * ImageResourceUtil's cache. Failures are logged and yield an empty string.
 */
package com.template.util.share;

import android.text.TextUtils;

import com.base.log.util.Logger;


import java.util.Collections;

import com.template.util.BasicConfig;
import com.template.util.RuntimeContext;
import com.template.util.ScreenUtils;

import java.util.List;
import java.util.Locale;

public final class ImageResourceUtilKt {
    public static final int IMAGE_RESOURCE_MAX_WIDTH = -1;
    public static final int MIN_DEFAULT_COVER_WIDTH = 240;
    public static final int MAX_DEFAULT_COVER_WIDTH = 460;
    
    /**
     * 原图
     */
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String parseOriginalImageResource(@org.jetbrains.annotations.NotNull()
    com.template.util.share.ImageResource $this$parseOriginalImageResource) {
        com.template.util.share.ImageResource.Domain domain =
                $this$parseOriginalImageResource.findValidDomain($this$parseOriginalImageResource.domains);
        if (domain == null) {
            Logger.error("ImageResourceUtil", "parseImageResource()-> findValidDomain error");
            return "";
        }
        // No size suffix is added, so the full image is requested, and the path is used as is,
        // without the leading-slash step that parseImageResource applies.
        return String.format(Locale.US, "%s://%s%s", domain.findValidScheme(), domain.host, $this$parseOriginalImageResource.path);
    }
    
    /**
     * 默认尺寸，实际宽度为传入宽度的90%
     */
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String parseDefaultImageResource(@org.jetbrains.annotations.NotNull()
    com.template.util.share.ImageResource $this$parseDefaultImageResource, int width) {
        // Non-positive widths map to Integer.MAX_VALUE, which parseImageResource treats as a
        // request for the original image; otherwise 300 becomes 270.
        return parseImageResource($this$parseDefaultImageResource,
                width <= 0 ? Integer.MAX_VALUE : (int) (ImageResourceUtil.INSTANCE.getScaleSize() * width));
    }
    
    /**
     * 封面大图，对应size [240 - 460]
     */
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String parseCoverImageResource(@org.jetbrains.annotations.NotNull()
    com.template.util.share.ImageResource $this$parseCoverImageResource, int width) {
        if (width < MIN_DEFAULT_COVER_WIDTH) {
            width = MIN_DEFAULT_COVER_WIDTH;
        }
        if (width > MAX_DEFAULT_COVER_WIDTH) {
            width = MAX_DEFAULT_COVER_WIDTH;
        }
        // A cached URL for this path wins whatever width is asked for, so the first width used for
        // a path sticks until the entry is evicted.
        java.lang.String historyUrl = ImageResourceUtil.INSTANCE.findHistoryUrl($this$parseCoverImageResource.path);
        if (historyUrl != null) {
            return historyUrl;
        }
        if (BasicConfig.getInstance().isDebuggable()) {
            if (BasicConfig.getInstance().getPictureSizeConf() != 0) {
                // The debug override is applied after clamping, so it may fall outside 240 to 460.
                width = BasicConfig.getInstance().getPictureSizeConf();
            }
        }
        java.lang.String url = parseImageResource($this$parseCoverImageResource, width);
        // Only non-empty results are cached, so a failed build is retried on the next call.
        if (!TextUtils.isEmpty(url)) {
            ImageResourceUtil.INSTANCE.setImageResourceUrl($this$parseCoverImageResource.path, url);
        }
        return url;
    }
    
    public static final int findValidSize(@org.jetbrains.annotations.NotNull()
    com.template.util.share.ImageResource.Domain $this$findValidSize, int targetSize) {
        List<Integer> size = $this$findValidSize.size;
        if (size != null && !size.isEmpty()) {
            // sorts the sizes ascending in place
            Collections.sort(size);
            int index;
            // Targets wider than the screen take the middle slot, for example index 2 of four
            // sizes, instead of the nearest match.
            if (targetSize > ScreenUtils.getScreenRealWidth(RuntimeContext.getApplicationContext())) {
                index = size.size() / 2;
            } else {
                int count = size.size();
                index = 0;
                for (int i = 0; i < count; i++) {
                    // The strict comparison keeps the earlier, smaller size on ties: sizes [100,
                    // 240, 480] with target 300 give distances 200, 60 and 180, and pick index 1.
                    if (Math.abs(size.get(index) - targetSize) > Math.abs(size.get(i) - targetSize)) {
                        index = i;
                    }
                }
            }
            // The speed offset shifts the slot and the result is clamped to the list: from index
            // 1, an offset of +1 gives 480 and -3 clamps to index 0, which is 100.
            int minIndex = Math.min(Math.max(index + ImageResourceUtil.INSTANCE.findSpeedOffset(), 0), size.size() - 1);
            return size.get(minIndex);
        }
        // This sentinel is below 1, so parseImageResource falls back to the original URL.
        return Integer.MIN_VALUE;
    }
    
    public static final java.lang.String parseImageResource(@org.jetbrains.annotations.NotNull()
    com.template.util.share.ImageResource $this$parseImageResource, int width) {
        if (!TextUtils.isEmpty($this$parseImageResource.path)) {
            List<com.template.util.share.ImageResource.Domain> domains = $this$parseImageResource.domains;
            if (domains != null && !domains.isEmpty()) {
                com.template.util.share.ImageResource.Domain domain =
                        $this$parseImageResource.findValidDomain($this$parseImageResource.domains);
                if (domain == null) {
                    Logger.error("ImageResourceUtil", "parseImageResource()-> findValidDomain error");
                    return "";
                }
                int validSize = Integer.MAX_VALUE;
                // MAX_VALUE skips the size lookup and, being above 10000, produces the
                // original-image URL.
                if (width != Integer.MAX_VALUE) {
                    validSize = findValidSize(domain, width);
                }
                java.lang.String scheme = domain.findValidScheme();
                java.lang.String path = $this$parseImageResource.path;
                if (path.charAt(0) != '/') {
                    path = "/" + path;
                }
                java.lang.String url;
                // Only sizes from 1 to 10000 get the append segment and the size added after the
                // path; anything else, including the empty-list sentinel, uses the original image.
                if (validSize > 0 && validSize <= 10000) {
                    url = String.format(Locale.US, "%s://%s%s/%s/%d", scheme, domain.host, path, domain.append, validSize);
                } else {
                    url = String.format(Locale.US, "%s://%s%s", scheme, domain.host, path);
                    Logger.warn("ImageResourceUtil", "Invalid ImageResource, use Original Image! Domain:%s ", domain);
                }
                Logger.debug("ImageResourceUtil", "Request URL: %s", url);
                return url;
            }
        }
        Logger.error("ImageResourceUtil", "parseImageResource()-> path or domains is invalid");
        return "";
    }
}
