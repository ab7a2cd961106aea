/*
 * Supplies an OssServerApi built from the shared HttpCore Retrofit instance, callable as a
 * no-argument function.
 */
package com.dralavo.storage.upload.aliyun

import lib.common.http.HttpCore
import lib.common.storage.upload.api.OssServerApi

/**
 * @description 通过全局 Retrofit 创建 OssServer 接口实例
 */
object OssServerSupplier : Function0<OssServerApi> {

    override fun invoke(): OssServerApi {
        // Nothing is cached here, so create runs again on every invocation.
        return HttpCore.instance.retrofit().create(OssServerApi::class.java)
    }
}
