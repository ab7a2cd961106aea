/*
 * Retrofit declarations for the PHP edit endpoints: effect categories, paged effects of one
 * category, and fonts looked up by name.
 */
package com.ai.fly.biz.material.edit.localvideoedit.report

import com.ai.fly.base.bean.GetFontByNameResult
import com.ai.fly.base.bean.RestResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface ProEditApi {

    @GET("/index.php?r=umake/getProEditCate")
    fun fetchAllEffectCategory(): Call<GetEffectCategoryRsp>

    /**
     * page and num go out as query parameters, and Retrofit leaves a null type out of the query.
     */
    @GET("/index.php?r=umake/ProEditEffectsByCate")
    fun fetchEffectListByCategory(
        @Query("type") type: String?,
        @Query("page") pageNum: Int, @Query("num") pageSize: Int
    ): Call<EffectListRsp>

    @GET("/index.php?r=vfly/getFontByName")
    fun getFontByNamesList(
        @Query("font_names") fonts: String?,
    ): Call<RestResponse<List<GetFontByNameResult>>>


}
