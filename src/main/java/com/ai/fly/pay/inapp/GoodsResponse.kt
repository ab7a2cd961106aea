/*
 * Response body that Gson fills from the goods endpoint: under data it carries the pay
 * configuration, banner videos and exit-dialog pictures, and any of these lists may be null when
 * the server omits them.
 */
package com.ai.fly.pay.inapp

import com.ai.fly.base.bean.BasicRestResponse
import com.ai.fly.pay.inapp.banner.Video
import com.ai.fly.pay.inapp.widget.Pic
import com.bi.basesdk.pojo.MoreInfo
import com.google.gson.annotations.SerializedName

class GoodsResponse : BasicRestResponse() {

    @SerializedName("data")
    var data: GoodsData? = null

    data class GoodsData(
            @SerializedName("pay_conf") var payConf: List<MoreInfo>? = null,
            @SerializedName("video")
            var videoList: List<Video>? = null,
            @SerializedName("pic")
            var picList: List<Pic>? = null
    ) {
        override fun toString(): String {
            return "GpGoods(payConf=$payConf, videoList=$videoList, picList=$picList)"
        }
    }
}
