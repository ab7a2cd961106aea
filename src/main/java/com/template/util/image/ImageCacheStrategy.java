/*
 * Immutable pair of cache settings for an image load: whether to skip the memory cache, and which
 * disk cache strategy to use. The no-argument constructor yields false and DiskCacheStrategy.DATA.
 */
package com.template.util.image;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import org.jetbrains.annotations.NotNull;

public final class ImageCacheStrategy {
    public final boolean skipMemoryCache;
    @NotNull
    public final DiskCacheStrategy diskCacheStrategy;

    /**
     * 缓存策略：是否跳过内存缓存，以及磁盘缓存策略
     */
    public ImageCacheStrategy(boolean skipMemoryCache, @NotNull DiskCacheStrategy diskCacheStrategy) {
        // Throws on a null strategy, so every instance holds a non-null one.
        Intrinsics.checkNotNullParameter(diskCacheStrategy, "diskCacheStrategy");
        this.skipMemoryCache = skipMemoryCache;
        this.diskCacheStrategy = diskCacheStrategy;
    }

    @NotNull
    public final DiskCacheStrategy getDiskCacheStrategy() {
        return this.diskCacheStrategy;
    }

    public final boolean getSkipMemoryCache() {
        return this.skipMemoryCache;
    }

    public ImageCacheStrategy(boolean skipMemoryCache, DiskCacheStrategy diskCacheStrategy, int id, DefaultConstructorMarker $constructor_marker) {
        // The mask picks the defaults: bit 1 forces skipMemoryCache to false and bit 2 substitutes
        // DATA. Mask 3 therefore ignores both passed values, including the null passed by the
        // no-argument constructor.
        this((id & 1) != 0 ? false: skipMemoryCache, (id & 2) != 0 ? DiskCacheStrategy.DATA: diskCacheStrategy);

    }

    public ImageCacheStrategy() {
        this(false, null, 3, null);
    }
}
