package com.velrolin.imageeditor

import android.os.Handler
import android.os.Looper
import com.ai.fly.base.service.CommonService
import com.dralavo.commonutil.util.EnvUtils
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import tv.athena.core.axis.Axis

object RetrofitProvider {
    fun getBaseUrl(): String {
        return "http://api-server.example/"
    }

    /**
     * Built on first access to this object. Throws if CommonService is not yet registered with
     * Axis.
     */
    val retrofit: Retrofit = Retrofit.Builder().apply {
        baseUrl(if (EnvUtils.isTestEnv()) "http://test-server.example/" else getBaseUrl())
        addConverterFactory(GsonConverterFactory.create())
        client(Axis.getService(CommonService::class.java)!!.commonOkHttpClient)
        // The editor's view models take answers on the main thread, where Retrofit puts them only on Dalvik.
        callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
    }.build()
}
