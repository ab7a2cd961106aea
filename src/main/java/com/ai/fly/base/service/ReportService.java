/*
 * Contract for report calls to the server: a typed event with string content, push status, and
 * video play, download and share records keyed by motion and material ids. Each call returns an
 * Observable of an integer reply.
 */
package com.ai.fly.base.service;

import androidx.annotation.Keep;

import com.ai.fly.base.wup.VF.PushStatusType;

import io.reactivex.Observable;

@Keep
public interface ReportService {

    /**
     * 上报系统事件
     */
    Observable<Integer> reportEvent(String type, String data);

    Observable<Integer> reportPushStatus(long messageId, int platform, PushStatusType type);

    Observable<Integer> reportVideoPlay(int duration, long motionId, String materialId,String materialType);

    Observable<Integer> reportVideoDownload(long motionId, String materialId,String materialType);

    Observable<Integer> reportVideoShare(long motionId, String materialId, String materialType,String channel);
}
