/*
 * Declares a Retrofit endpoint that posts a StorageTokenReq to the root path and emits the
 * StorageTokenRsp as an RxJava Observable.
 */
package com.dralavo.storage.upload.gcs.api

import androidx.annotation.Keep
import com.dralavo.common.ZCOMM.StorageTokenReq
import com.dralavo.common.ZCOMM.StorageTokenRsp
import com.dralavo.net.wup.converter.FuncName
import com.dralavo.net.wup.converter.ServantName
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

@Keep
interface GcsTokenApi {

    @FuncName("getStorageToken")
    @ServantName("commui")
    @POST("/")
    fun getGcsToken(@Body req: StorageTokenReq): Observable<StorageTokenRsp>
}
