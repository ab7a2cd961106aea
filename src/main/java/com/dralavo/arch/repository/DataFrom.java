package com.dralavo.arch.repository;

/**
 * 数据来源
 *
 */
public enum DataFrom {
    // 网络
    NET,
    // 缓存
    Cache
}
