/*
 * Gson model of the category list. The JSON data array maps to categories, which is null when
 * absent.
 */
package com.dralavo.templatemaker.bgcategory.bean

import com.ai.fly.base.bean.BasicRestResponse
import com.google.gson.annotations.SerializedName

class TmpBgCategoryListResponse : BasicRestResponse() {
    @SerializedName("data")
    val categories: ArrayList<TmpBgCategory>? = null
}
