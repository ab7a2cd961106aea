/*
 * Implements MainService, registered through ServiceRegister, by handing each call to an activity
 * launcher, a navigation helper, a string resource lookup or another service fetched from Axis.
 * Calls that need VideoService or IWebViewService do nothing when Axis returns null for that
 * service.
 */
package com.ai.fly.biz.main;

import android.content.Context;

import com.ai.fly.R;
import com.ai.fly.holi.HoliJsApiModule;
import com.ai.fly.main.MainService;
import com.ai.fly.video.VideoService;
import com.dralavo.commonutil.system.RuntimeContext;
import com.obdelia.webview.api.IWebViewService;

import webview.WebViewExtras;

import app.fly.core.user.PlayerAbnormalOperation;

import navigation.NavigationUtil;

import tv.athena.annotation.ServiceRegister;
import tv.athena.core.axis.Axis;

@ServiceRegister(serviceInterface = MainService.class)
public class MainServiceImpl implements MainService {
    @Override
    public void start(Context context, String via) {
        MainActivity.Companion.start(context, via);
    }

    @Override
    public String getBuildTime() {
        // The result joins the build_time and git_rsa string resources with a dash, so resources
        // "A" and "B" give "A-B".
        String gitRsa = RuntimeContext.getContext().getString(R.string.git_rsa);
        return RuntimeContext.getContext().getString(R.string.build_time) + "-" + gitRsa;
    }

    @Override
    public PlayerAbnormalOperation getSimpleUserProfile() {
        return UserProfileProvider.getSimpleUserProfile();
    }

    @Override
    public void toLuLuChatChannelList(Context context, long userId, String deviceId) {
        VideoService service = Axis.Companion.getService(VideoService.class);
        if (service != null)
            service.toLuLuChatChannelList(context, userId, deviceId);
    }

    @Override
    public void toJssdkWebView(Context context, String url) {
        IWebViewService service = Axis.Companion.getService(IWebViewService.class);
        if (service != null){
            // Each call adds a new HoliJsApiModule instance to the service before the page at url
            // is opened.
            service.addJsApiModule(new HoliJsApiModule());
            service.toJSSupportedWebView(context, url, null, WebViewExtras.create(), true, false, true, false, false, -1, 0, 0);
        }
    }

    @Override
    public void toRecordActivity(Context context) {
        // Passes the fixed string "mainActivity" along with the context to NavigationUtil.
        NavigationUtil.toRecordActivity(context, "mainActivity");
    }

    @Override
    public void toLuLuChatPlayVideo(Context context, long videoId) {
        VideoService service = Axis.Companion.getService(VideoService.class);
        if (service != null)
            service.toLuLuChatPlayVideo(context, videoId);
    }
}
