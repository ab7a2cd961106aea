package com.dralavo.templatemaker.bgcategory

import com.dralavo.templatemaker.bgcategory.bean.BgVideoIdResponse
import com.dralavo.templatemaker.bgcategory.bean.MomentIdResponse
import com.dralavo.templatemaker.bgcategory.bean.TmpBgCategoryListResponse
import com.dralavo.templatemaker.bgcategory.bean.TmpBgVideoListResponse
import io.reactivex.Observable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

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

    /** One page of a category's background videos. */
    @GET("/index.php?r=umake/getBgVideoList")
    fun getBgVideoList(
        @Query("categoryKey") categoryKey: String?,
        @Query("page") page: Int,
        @Query("num") num: Int
    ): Observable<TmpBgVideoListResponse>

    /** The background video categories, one tab of the category screen each. */
    @GET("/index.php?r=umake/getBgVideoCate")
    fun getBgCategoryList(): Observable<TmpBgCategoryListResponse>
}
