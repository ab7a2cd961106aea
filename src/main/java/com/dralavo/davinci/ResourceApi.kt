/*
 * Implements DavinciService by building one Retrofit proxy of the private Api interface and
 * forwarding each method to it with its arguments unchanged. Every method returns a Call that
 * hasn't been run yet, so the caller decides whether to enqueue it, execute it or cancel it.
 */
package com.dralavo.davinci

import app.davinci.RetrofitClient
import com.dralavo.davinci.editor.module.api.DavinciService
import com.dralavo.davinci.editor.module.bean.BgResult
import com.dralavo.davinci.editor.module.bean.CategoryResult
import com.dralavo.davinci.editor.module.bean.Result
import com.dralavo.davinci.editor.module.bean.StickerResult
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The editor's own material server, used when the host app sets no [DavinciOption.davinciService]:
 * the material requests on the editor's [RetrofitClient].
 */
class ResourceApi : DavinciService {

    private interface Api {
        @GET("index.php?r=umake/getUmakePicCates")
        fun getCategories(): Call<Result<CategoryResult>>

        /**
         * Backgrounds and stickers share a path and differ only in data_type. Each page holds 20
         * items, and the category type and page number are added as the "type" and "page" query
         * parameters.
         */
        @GET("index.php?r=umake/UmakePicSource&data_type=bg_pic&num=20")
        fun getBackgrounds(@Query("type") cateType: String, @Query("page") page: Int): Call<Result<BgResult>>

        @GET("index.php?r=umake/UmakePicSource&data_type=sticker&num=20")
        fun getStickers(@Query("type") cateType: String, @Query("page") page: Int): Call<Result<StickerResult>>
    }

    /**
     * The proxy is made once, when the ResourceApi is built, from the default Retrofit of
     * RetrofitClient, so the base url comes from there.
     */
    private val api = RetrofitClient.getDefaultRetrofit().create(Api::class.java)

    override fun getCategories(): Call<Result<CategoryResult>> = api.getCategories()

    override fun getBackgrounds(cateType: String, page: Int): Call<Result<BgResult>> = api.getBackgrounds(cateType, page)

    override fun getStickers(cateType: String, page: Int): Call<Result<StickerResult>> = api.getStickers(cateType, page)
}
