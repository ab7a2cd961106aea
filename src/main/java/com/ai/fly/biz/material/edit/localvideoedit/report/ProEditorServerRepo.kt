/*
 * Turns the edit endpoints into FetchResult values for the pro editor panels. Each public method
 * runs its Retrofit call synchronously, which blocks the calling thread, and then maps the
 * response the same way. A non-2xx status becomes a result carrying the HTTP code and message. A
 * missing body or data becomes code -83 with msg "empty", and anything else becomes code 0
 * "success" with the payload. Every result built here sets isLocalCache to true.
 */
package com.ai.fly.biz.material.edit.localvideoedit.report

import com.ai.fly.base.bean.GetFontByNameResult
import com.ai.fly.base.repository.BaseRepository
import com.ai.fly.base.repository.CacheType
import com.ai.fly.base.repository.ServerApiType
import com.ai.material.pro.bean.EffectCategory
import com.ai.material.pro.bean.EffectItem
import com.ai.material.pro.ui.panel.download.FontInfo
import com.ai.material.pro.ui.panel.repo.FetchResult
import com.ai.material.pro.ui.panel.repo.IProEditorServerApi
import com.dralavo.arch.repository.DataSourceFactory

class ProEditorServerRepo : BaseRepository(), IProEditorServerApi {
    /**
     * Retrofit service bound to the PHP server type, created once per repository instance.
     */
    private val api: ProEditApi =
        getRetrofit(ServerApiType.PHP).create(ProEditApi::class.java)
    private val cacheFactory: DataSourceFactory = getCacheFactory(CacheType.JSON)



    override fun fetchAllEffectCategory(): FetchResult<List<EffectCategory>> {
        val cache = cacheFactory.create(
            GetEffectCategoryRsp::class.java, "fetchAllEffectCategory"
        )
        // execute() returns only after the network round trip, and network failures surface as
        // exceptions thrown from here rather than as a FetchResult.
        val response = api.fetchAllEffectCategory().execute()
        if (!response.isSuccessful) {
            return FetchResult<List<EffectCategory>>(
                code = response.code(),
                msg = response.message(),
                isLocalCache = true,
            )
        }
        // A null body and a null data field both lead to the -83 result.
        val data = response.body()?.data
        return if (data == null) {
            FetchResult<List<EffectCategory>>(
                code = -83,
                msg = "empty",
                isLocalCache = true,
            )
        } else FetchResult(
            code = 0,
            msg = "success",
            isLocalCache = true,
            data = data
        )
    }



    override fun fetchEffectListByCategory(type: String?, pageNum: Int, pageSize: Int): FetchResult<List<EffectItem>> {
        // The key joins type and page: type "hot" with page 2 gives
        // "getEffectListByCategoryhot_2", and a null type is written as "null".
        val cache = cacheFactory.create(
            EffectListRsp::class.java,
            "getEffectListByCategory$type" + "_" + pageNum
        )

        val response = api.fetchEffectListByCategory(type, pageNum, pageSize).execute()
        if (!response.isSuccessful) {
            return FetchResult<List<EffectItem>>(
                code = response.code(),
                msg = response.message(),
                isLocalCache = true,
            )
        }
        val data = response.body()?.data
        return if (data == null) {
            FetchResult<List<EffectItem>>(
                code = -83,
                msg = "empty",
                isLocalCache = true,
            )
        } else {
            // Success only needs data to be present, so a null list still yields code 0 with no
            // items; page and totalPage are passed through for paging.
            FetchResult<List<EffectItem>>(
                code = 0,
                msg = "success",
                isLocalCache = true,
                page = data.page,
                totalPage = data.totalPageCount,
                data = data.list
            )
        }
    }



    override fun getFontByNamesList(fontNameStr: String): FetchResult<List<FontInfo>> {
        val response = api.getFontByNamesList(fontNameStr).execute()
        if (!response.isSuccessful) {
            return FetchResult<List<FontInfo>>(
                code = response.code(),
                msg = response.message(),
                isLocalCache = true,
            )
        }

        val fonts: List<GetFontByNameResult>? = response.body()?.data
        // convertFonts keeps order and size, so an empty font list yields a code 0 result with an
        // empty list rather than -83.
        val data = if (fonts == null) null else {
            convertFonts(fonts)
        }

        return if (data == null) {
            FetchResult<List<FontInfo>>(
                code = -83,
                msg = "empty",
                isLocalCache = true,
            )
        } else {
            FetchResult<List<FontInfo>>(
                code = 0,
                msg = "success",
                isLocalCache = true,
                data = data
            )
        }
    }

    private fun convertFonts(list: List<GetFontByNameResult>): List<FontInfo> {
        return list.map { FontInfo(it.fontName, it.fontPath) }
    }
}
