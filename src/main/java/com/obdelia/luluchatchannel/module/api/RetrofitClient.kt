/*
 * Holds the single Retrofit instance used for the channel API. It is built on first access, with
 * 15-second connect, read and write timeouts and Gson conversion.
 */
package com.obdelia.luluchatchannel.module.api

import com.obdelia.luluchatchannel.service.ChannelRegistry
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object RetrofitClient {
    val retrofit: Retrofit

    init {
        val builder = Retrofit.Builder()

        val okHttpClient =
            OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).writeTimeout(15, TimeUnit.SECONDS).build()

        // Decided once at initialisation: a debug option selects the test host, while a null
        // option or isDebug false selects production. Later option changes have no effect.
        builder.baseUrl(
            if (ChannelRegistry.option?.isDebug == true) {
                "https://test-api.example/"
            } else {
                "https://api.example/"
            }
        ).client(okHttpClient).addConverterFactory(GsonConverterFactory.create())

        retrofit = builder.build()
    }
}
