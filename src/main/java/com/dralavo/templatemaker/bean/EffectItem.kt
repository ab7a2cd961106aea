package com.dralavo.templatemaker.bean

import com.google.gson.annotations.SerializedName
import com.yy.bi.videoeditor.pojo.InputBean

/**
 * One effect of the template maker's effect lists. status and effectZipPath are set on the client:
 * status 1 once the effect zip is at effectZipPath, -1 while it is not.
 */
data class EffectItem(
    @SerializedName("id") var id: Int = 0,
    @SerializedName("eff_id") var effId: Int = 0,
    @SerializedName("name") var name: String? = null,
    @SerializedName("eff_img") var effImg: String? = null,
    @SerializedName("video_source") var videoSource: String? = null,
    @SerializedName("input_list") var inputList: List<InputBean>? = null,
    @SerializedName("video_input") var videoInput: String? = null,
    @SerializedName("video_output") var videoOutput: String? = null,
    @SerializedName("type") var type: Int = 0,
    @SerializedName("eff_type") var effType: String? = null,
    var status: Int = 0,
    var effectZipPath: String? = null,
    var fontStatus: Int = 0,
    var fontPath: String? = null,
    var fontUrl: String? = null,
    @SerializedName("support_video") var supportVideo: Int = 0,
    @SerializedName("action_type") var actionType: Int = 0
)
