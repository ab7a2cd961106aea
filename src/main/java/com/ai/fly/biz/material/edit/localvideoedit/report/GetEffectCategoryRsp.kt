/*
 * Gson-mapped response whose JSON "data" field holds a nullable list of effect categories.
 */
package com.ai.fly.biz.material.edit.localvideoedit.report

import com.ai.material.pro.bean.EffectCategory
import com.google.gson.annotations.SerializedName

data class GetEffectCategoryRsp(
    @SerializedName("data")
    var data: ArrayList<EffectCategory>? = null
)
