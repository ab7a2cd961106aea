package com.bi.baseapi.service.image

import com.bumptech.glide.load.engine.DiskCacheStrategy

/**
 * 磁盘接口配置类
 * @param useMemoryCache 是否缓存
 * @param diskCacheStrategy 缓存策略
 */
class DiskCacheConfig(
        val useMemoryCache: Boolean = false,
        val diskCacheStrategy: DiskCacheStrategy = DiskCacheStrategy.DATA
)
