/*
 * Implements the registered material main service. The constructor builds a WUP client from the
 * nested annotated interface using the base service's Retrofit instance. doLaunch wraps its
 * argument in a launch request and returns that client's observable response.
 * createFromAlAppLinkData reads a Facebook App Links payload from an intent and keeps its target
 * URI only if the URI passes a scheme and host check. initSkyMediaSetting just delegates to the
 * editor kit.
 */
package com.ixlevia.edit.biz.main;

import android.content.Intent;
import android.net.Uri;

import com.ai.fly.base.repository.ServerApiType;
import com.ai.fly.base.wup.VF.LaunchReq;
import com.ai.fly.base.wup.VF.LaunchRsp;
import com.ai.fly.biz.main.MainServiceInternal;
import com.facebook.applinks.AppLinkData;
import com.ixlevia.editapi.service.MaterialMainService;

import core.base.app.module.service.BaseService;
import core.editor.kit.util.SkyMediaSetting;
import com.dralavo.net.wup.converter.FuncName;
import com.dralavo.net.wup.converter.ServantName;

import io.reactivex.Observable;

import retrofit2.RetrofitService;

import tv.athena.annotation.ProguardKeepClass;
import tv.athena.annotation.ServiceRegister;

@ProguardKeepClass
@ServiceRegister(serviceInterface = MaterialMainService.class)
public class MaterialMainServiceImp extends BaseService implements MaterialMainService, MainServiceInternal {

    private VflyWupService mVflyWupService;

    public MaterialMainServiceImp() {
        // Created once per service instance, so every doLaunch call reuses this client.
        mVflyWupService = getRetrofit(ServerApiType.WUP).create(VflyWupService.class);
    }

    private String parseAppLinkData(AppLinkData appLinkData) {
        if (appLinkData == null) {
            return null;
        }
        Uri targetUrl = appLinkData.getTargetUri();
        if (targetUrl != null && "vfly".equals(targetUrl.getScheme()) && "fly.ai.com".equals(targetUrl.getHost())) {
            return targetUrl.toString();
        } else {
            return "";
        }
    }

    public String createFromAlAppLinkData(Intent intent) {
        return parseAppLinkData(AppLinkData.createFromAlApplinkData(intent));
    }

    @Override
    public Observable<LaunchRsp> doLaunch(String opt) {
        LaunchReq launchReq = new LaunchReq();
        // The caller's option string goes into the request's sIMSI field; no other request field
        // is set here.
        launchReq.sIMSI = opt;
        return mVflyWupService.doLaunch(launchReq);
    }

    /**
     * The annotations bind the method to servant vfui and function doLaunch; the Retrofit layer
     * turns this interface into the client created in the constructor.
     */
    @ServantName("vfui")
    @RetrofitService
    public interface VflyWupService {

        @FuncName("doLaunch")
        Observable<LaunchRsp> doLaunch(LaunchReq m);
    }

    @Override
    public void initSkyMediaSetting() {
        SkyMediaSetting.init();
    }
}
