package com.dralavo.davinci.editor.module.api

import com.dralavo.davinci.editor.module.bean.BgResult
import com.dralavo.davinci.editor.module.bean.CategoryResult
import com.dralavo.davinci.editor.module.bean.Result
import com.dralavo.davinci.editor.module.bean.StickerResult
import retrofit2.Call

/**
 * The editor's material server as the host app hands it in: categories, and the background and
 * sticker lists of a category, one page at a time. The editor's repository asks for them under
 * its own names.
 */
interface DavinciService : davinci.editor.repository.api.DavinciService {

    fun getCategories(): Call<Result<CategoryResult>>

    fun getBackgrounds(cateType: String, page: Int): Call<Result<BgResult>>

    fun getStickers(cateType: String, page: Int): Call<Result<StickerResult>>

    override fun getCategory(): Call<Result<CategoryResult>> = getCategories()

    override fun getStickerList(cateType: String, page: Int): Call<Result<StickerResult>> = getStickers(cateType, page)

    override fun getBackgroundList(cateType: String, page: Int): Call<Result<BgResult>> = getBackgrounds(cateType, page)
}
