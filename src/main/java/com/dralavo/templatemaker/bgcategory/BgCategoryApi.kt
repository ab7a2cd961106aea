package com.dralavo.templatemaker.bgcategory

import com.dralavo.templatemaker.bgcategory.bean.BgVideoIdResponse
import com.dralavo.templatemaker.bgcategory.bean.MomentIdResponse
import io.reactivex.Observable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The template maker's PHP calls: each form map entry becomes one form field.
 */
interface BgCategoryApi {
    /** Registers an uploaded background video and answers its id. */
    @POST("/index.php?r=umake/logUserBgVideo")
    @FormUrlEncoded
    fun postBgVideo(@FieldMap info: Map<String, String>): Observable<BgVideoIdResponse>

    /** Posts a video made on a background video and answers the new moment's id. */
    @POST("/index.php?r=umake/logUserMakeEffect")
    @FormUrlEncoded
    fun postUserMakeEffect(@FieldMap info: Map<String, String>): Observable<MomentIdResponse>
}
