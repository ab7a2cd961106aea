package com.bi.musicstore.music

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity

/**
 * 业务接入接口
 */
interface IBizService {

    //判断是否已登陆
    fun isLogin(): Boolean

    //跳转到登陆页面
    fun gotoLoginPage(activity: Activity)

    //跳转到视频转音乐界面
    fun clickVideoToMusic(activity: FragmentActivity, msLaunchOption: MSLaunchOption?)

    //跳转到音乐创作反馈界面
    fun gotoFeedbackActivity(activity: Activity, selectMusic: MusicItem)

    //处理音乐商店页面的返回结果
    fun onMusicStoreActivityResult(activity: FragmentActivity, requestCode: Int, resultCode: Int, data: Intent?)
}
