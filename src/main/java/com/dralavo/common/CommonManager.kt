/*
 * Singleton holding a Context and a CommonCallback; call init first, because every getter reads a
 * lateinit field and throws UninitializedPropertyAccessException before then. Retrofit and
 * ClientInfo are requested from the callback on each call.
 */
package com.dralavo.common

import android.content.Context
import retrofit2.Retrofit

object CommonManager {

    private lateinit var mCallback: CommonCallback
    private lateinit var mContext: Context

    fun init(context: Context, callback: CommonCallback) {
        this.mContext = context
        this.mCallback = callback
    }

    fun getContext(): Context {
        return mContext
    }

    fun getRetrofit(): Retrofit {
        return mCallback.getRetrofit()
    }

    fun getClientInfo(): ClientInfo {
        return mCallback.getClientInfo()
    }
}
