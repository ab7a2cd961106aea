/*
 * Implements DavinciService by forwarding each call to a Retrofit proxy of a private interface.
 * The proxy is built once per client from RetrofitProvider's shared Retrofit, so the base URL, the
 * OkHttp client, Gson parsing and main-thread callbacks all come from there.
 */
package com.velrolin.imageeditor

import com.dralavo.davinci.editor.module.api.DavinciService
import com.dralavo.davinci.editor.module.bean.BgResult
import com.dralavo.davinci.editor.module.bean.CategoryResult
import com.dralavo.davinci.editor.module.bean.Result
import com.dralavo.davinci.editor.module.bean.StickerResult
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Editor API client - forwards to [RetrofitProvider] retrofit which is configured with CommonOkHttpClient.
 */
class EditorApiClient : DavinciService {
    private interface EditorService {
        @GET("index.php?r=umake/getUmakePicCates")
        fun getCategories(): Call<Result<CategoryResult>>

        @GET("index.php?r=umake/UmakePicSource&data_type=bg_pic&num=20")
        fun getBackgrounds(@Query("type") categoryId: String, @Query("page") page: Int): Call<Result<BgResult>>

        @GET("index.php?r=umake/UmakePicSource&data_type=sticker&num=20")
        fun getStickers(@Query("type") categoryId: String, @Query("page") page: Int): Call<Result<StickerResult>>
    }

    /**
     * Creating a client touches RetrofitProvider.retrofit, which is built on first access.
     */
    private val api = RetrofitProvider.retrofit.create(EditorService::class.java)
    override fun getCategories(): Call<Result<CategoryResult>> = api.getCategories()
    override fun getBackgrounds(cateType: String, page: Int): Call<Result<BgResult>> = api.getBackgrounds(cateType, page)
    override fun getStickers(cateType: String, page: Int): Call<Result<StickerResult>> = api.getStickers(cateType, page)
}
