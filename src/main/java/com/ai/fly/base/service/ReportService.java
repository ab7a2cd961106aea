package com.ai.fly.base.service;

import androidx.annotation.Keep;

import com.ai.fly.base.wup.VF.PushStatusType;

import io.reactivex.z;

/**
 * Each method builds one request, which ReportServiceImpl sends through a WUP-backed Retrofit API.
 */
@Keep
public interface ReportService {

    /**
     * 上报系统事件
     */
    z<Integer> reportEvent(String type, String data);

    /**
     * type must be non-null; its getValue() becomes the request's eType.
     */
    z<Integer> reportPushStatus(long messageId, int platform, PushStatusType type);

    z<Integer> reportVideoPlay(int duration, long motionId, String materialId,String materialType);

    z<Integer> reportVideoDownload(long motionId, String materialId,String materialType);

    z<Integer> reportVideoShare(long motionId, String materialId, String materialType,String channel);
}
