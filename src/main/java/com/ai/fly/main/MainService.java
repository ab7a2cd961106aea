/*
 * Declares what the main module offers other modules: starting it with a deep link, opening web,
 * chat, video and recording screens, and reading build time and a PlayerAbnormalOperation profile.
 */
package com.ai.fly.main;

import android.content.Context;

import androidx.annotation.Keep;

import app.fly.core.user.PlayerAbnormalOperation;

@Keep
public interface MainService {

    void start(Context context, String deepLink);

    // 进入JsSDK的界面
    void toJssdkWebView(Context context, String address);

    // 闪聊
    void toLuLuChatChannelList(Context context, long modelId, String key);

    // 乐聊视频播放
    void toLuLuChatPlayVideo(Context context, long modelId);

    String getBuildTime();

    PlayerAbnormalOperation getSimpleUserProfile();

    void toRecordActivity(Context context);

}
