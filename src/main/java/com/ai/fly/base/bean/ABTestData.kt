/*
 * Holds integer A/B test results that Gson fills from JSON, with each property bound to the JSON
 * key in its @SerializedName, which can differ from the property name (for example
 * "content_share_test" fills videoFlowTest). Every parameter has a default, so Kotlin also
 * generates a no-argument constructor, and keys missing from the JSON keep these defaults.
 */
package com.ai.fly.base.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ABTestData(
    @SerializedName("post_moment")
    var postMoment: Int = 0,//postMoment   发布按钮位置test
    @SerializedName("video_wallpapper")
    var videoWallpaper: Int = 0,//videoWallpapper 列表页视频试下锁屏教程abtest
    @SerializedName("material_list")
    var materialList: Int = 0,//materialList  素材首页展示方式 abtest
    @SerializedName("is_new_user")
    var isNewUser: Int = 0,//isNewUser   是否是新用户
    @SerializedName("ad_test")
    var adTest: Int = 0,//Ad test 结果
    @SerializedName("input_bean_ad_test")
    var inputBeanAdTest: Int = 0, //输入bean AD test
    @SerializedName("content_share_test")
    var videoFlowTest: Int = 0, //视频流abtest的结果
    @SerializedName("india_clock_abtest")
    var indianCalendarTest: Int = 1,//indianCalendarTest 	首页引导点击日历ab
    @SerializedName("user_undertake_abtest")
    var userUndertakeTest: Int = 0,//userUndertake	首页 ab
    @SerializedName("gp_ui_abtest")
    var materialSubLock: Int = 0,//materialSubLock 	素材列表页锁按钮UIabtest
    @SerializedName("home_page_abtest")
    var noizzHomeTest: Int = 0,//noizzHomeTest 【主页UIabtest】
    @SerializedName("material_hot")
    var materialHot: Int = 0,//materialHot  左右滑素材abtest
    @SerializedName("inspire_ad_test")
    var inspireAdTest: Int = 0,//inspireAdTest  【新闻流native广告abtest结果】
    @SerializedName("biugo_interstitial_test")
    var biugoInterstitialTest: Int = 0,//biugoInterstitialTest  Biugo插屏广告abtest
    @SerializedName("material_recomm_test")
    var materialRecommTest: Int = 0,//materialRecommTest 素材页消息流实验返回值
    @SerializedName("material_show_report_interval")
    var materialShowReportInterval: Int = 10,//materialShowReportInterval  素材页消息流abtest中用到
    @SerializedName("material_show_report_max_cache")
    var materialShowReportMaxCache: Int = 20//materialShowReportMaxCache  素材页消息流abtest中用到
) {
    // Replaces the data-class toString and prints only six of the fields, for example
    // "postMoment=1, videoWallpaper=0, materialList=2, isNewUser=1, adTest=0,
    // userUndertakeAbtest=0"; the last label is written as userUndertakeAbtest for the
    // userUndertakeTest property.
    override fun toString(): String {
        return "postMoment=$postMoment, " +
                "videoWallpaper=$videoWallpaper, " +
                "materialList=$materialList, " +
                "isNewUser=$isNewUser, " +
                "adTest=$adTest, " +
                "userUndertakeAbtest=$userUndertakeTest"
    }
}
