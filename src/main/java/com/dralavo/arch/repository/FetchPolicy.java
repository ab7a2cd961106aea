package com.dralavo.arch.repository;

/**
 * 数据获取策略
 *
 */
public enum FetchPolicy {
    /**
     * 只从缓存获取
     */
    ONLY_CACHE,

    /**
     * 只从网络获取
     */
    ONLY_NET,

    /**
     * 从缓存和网络都获取
     */
    CACHE_NET
}
