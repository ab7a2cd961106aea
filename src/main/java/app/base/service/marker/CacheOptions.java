/*
 * Immutable pair of cache settings, skip memory cache and a Glide DiskCacheStrategy, exposed both
 * as public final fields and through getters. The mask constructor follows the Kotlin
 * default-arguments pattern: set bits replace the given arguments with defaults before delegating
 * to the two-argument constructor.
 */
package app.base.service.marker;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import kotlin.jvm.internal.DefaultConstructorMarker;
import org.jetbrains.annotations.NotNull;

/**
 * Options for configuring the cache policy.
 */
public final class CacheOptions {
    public final boolean skipMemoryCache;
    @NotNull
    public final DiskCacheStrategy getDiskCacheStrategy() {
        return this.diskCacheStrategy;
    }

    @NotNull
    public final DiskCacheStrategy diskCacheStrategy;


    public final boolean getSkipMemoryCache() {
        return this.skipMemoryCache;
    }

    /**
     * Mask 3 sets both bits, so the result is skipMemoryCache false and DiskCacheStrategy.DATA;
     * the passed null is discarded.
     */
    public CacheOptions() {
        this(false, null, 3, null);
    }

    public CacheOptions(boolean skipMemoryCache, @NotNull DiskCacheStrategy diskCacheStrategy) {
        super();
        this.skipMemoryCache = skipMemoryCache;
        this.diskCacheStrategy = diskCacheStrategy;
    }

    // Bits set in mask select the default value of the matching parameter
    public CacheOptions(boolean skipMemoryCache, DiskCacheStrategy diskCacheStrategy, int mask, DefaultConstructorMarker marker) {
        // Example: mask 2 with true keeps skipMemoryCache true but swaps in DATA; the marker
        // argument is never read.
        this((mask & 1) != 0 ? false : skipMemoryCache,
                (mask & 2) != 0 ? DiskCacheStrategy.DATA : diskCacheStrategy);
    }
}
