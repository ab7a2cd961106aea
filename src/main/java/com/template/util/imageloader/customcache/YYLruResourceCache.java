package com.template.util.imageloader.customcache;

import com.bumptech.glide.load.engine.cache.LruResourceCache;

/**
 * Glide's memory cache of decoded resources, of the size the app sets.
 */
public class YYLruResourceCache extends LruResourceCache {
    public YYLruResourceCache(long size) {
        super(size);
    }
}
