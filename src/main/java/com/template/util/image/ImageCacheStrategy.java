package com.template.util.image;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import org.jetbrains.annotations.NotNull;

@Metadata(
        mv = {1, 1, 16},
        d1 = {"\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0006\u0018\u00002\u00020\u0001B\u0019\u0012\b\b\u0002\u0010\u0002\u001a\u00020\u0003\u0012\b\b\u0002\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006R\u0011\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\b\n\0\u001a\u0004\b\u0007\u0010\bR\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\t\u0010\n\u00a8\u0006\u000b"},
        d2 = {"Lcom/template/util/image/ImageCacheStrategy;", "", "skipMemoryCache", "", "diskCacheStrategy", "Lcom/bumptech/glide/load/engine/DiskCacheStrategy;", "(ZLcom/bumptech/glide/load/engine/DiskCacheStrategy;)V", "getDiskCacheStrategy", "()Lcom/bumptech/glide/load/engine/DiskCacheStrategy;", "getSkipMemoryCache", "()Z", "util_release"}
)
public final class ImageCacheStrategy {
    public final boolean skipMemoryCache;
    @NotNull
    public final DiskCacheStrategy diskCacheStrategy;

    /**
     * 缓存策略：是否跳过内存缓存，以及磁盘缓存策略
     */
    public ImageCacheStrategy(boolean skipMemoryCache, @NotNull DiskCacheStrategy diskCacheStrategy) {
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
        this((id & 1) != 0 ? false: skipMemoryCache, (id & 2) != 0 ? DiskCacheStrategy.DATA: diskCacheStrategy);

    }

    public ImageCacheStrategy() {
        this(false, null, 3, null);
    }
}
