package com.ai.material.pro.ui.panel.repo

import com.ai.material.pro.bean.EffectCategory
import com.ai.material.pro.bean.EffectItem
import com.ai.material.pro.ui.panel.download.FontInfo

/**
 * The pro editor's server API, handed in through ProVideoEditorAPI.init. Its calls block, so they
 * run off the main thread.
 */
interface IProEditorServerApi {

    fun fetchAllEffectCategory(): FetchResult<List<EffectCategory>>

    fun fetchEffectListByCategory(type: String?, pageNum: Int, pageSize: Int): FetchResult<List<EffectItem>>

    // fontNameStr holds all the names in one string
    fun getFontByNamesList(fontNameStr: String): FetchResult<List<FontInfo>>
}
