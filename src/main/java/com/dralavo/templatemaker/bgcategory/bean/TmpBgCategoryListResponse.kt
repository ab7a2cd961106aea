package com.dralavo.templatemaker.bgcategory.bean

import com.ai.fly.base.bean.BasicRestResponse
import com.google.gson.annotations.SerializedName

/**
 * Private with no getter, so code outside this class cannot read the parsed list.
 */
class TmpBgCategoryListResponse : BasicRestResponse() {
    @SerializedName("data")
    private val categories: ArrayList<TmpBgCategory>? = null
}
