package com.template.common.network.util;

/**
 * Where a request takes its data from: the network, the cache, the cache before the network, or
 * the cache and then the network.
 */
public enum CachePolicy {
    ONLY_NET,
    ONLY_CACHE,
    CACHE_PRIORITY,
    CACHE_NET
}
