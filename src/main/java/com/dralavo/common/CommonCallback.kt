/*
 * Source of the Retrofit instance and ClientInfo that CommonManager forwards.
 */
package com.dralavo.common

import retrofit2.Retrofit

interface CommonCallback {

    fun getRetrofit(): Retrofit

    fun getClientInfo(): ClientInfo
}
