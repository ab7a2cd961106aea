package com.ixlevia.editapi.service;

import com.ai.fly.base.wup.VF.LaunchReq;
import com.ai.fly.base.wup.VF.LaunchRsp;

import io.reactivex.Observable;

/**
 * The main screen's start-up calls: the launch report to the server and the video engine's settings.
 */
public interface MaterialMainService {

    /**
     * Reports the launch; opt travels in the request's {@link LaunchReq#sIMSI}.
     */
    Observable<LaunchRsp> doLaunch(String opt);

    void initSkyMediaSetting();
}
