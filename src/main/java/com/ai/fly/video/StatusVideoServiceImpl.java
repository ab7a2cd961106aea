/*
 * Each action leans on other Axis services: delete and the detail lookup go to VideoService, while
 * the download and the gallery copy go to VideoShareService. The seen set lives only in this
 * process's memory and is shared by every instance through a static field.
 */
package com.ai.fly.video;

import android.text.TextUtils;
import android.util.Pair;

import com.ai.fly.base.wup.VF.MomentWrap;
import com.ai.fly.base.wup.VF.RemoveMomentRsp;
import com.dralavo.net.wup.converter.WupResult;

import io.reactivex.Observable;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import tv.athena.core.axis.Axis;

/**
 * The user's own moments: deletes through the moment server, saves a moment's video (its detail's
 * URL, downloaded, then copied into the gallery) and keeps which moments were seen.
 */
public class StatusVideoServiceImpl implements StatusVideoService {
    /**
     * Static and concurrent, so every instance and thread share one set of seen ids; nothing here
     * writes it out, so it starts empty in each process.
     */
    private static final Set<Long> seenMoments = ConcurrentHashMap.newKeySet();

    @Override
    public Observable<WupResult<RemoveMomentRsp>> delete(long momId) {
        return Axis.Companion.getService(VideoService.class).removeMoment(momId);
    }

    @Override
    public Observable<Pair<Boolean, String>> download(long momId) {
        VideoShareService shareService = Axis.Companion.getService(VideoShareService.class);
        return Axis.Companion.getService(VideoService.class).getMomentDetail(momId)
                .flatMap(result -> {
                    MomentWrap wrap = result.data == null ? null : result.data.tMomWrap;
                    String url = wrap == null || wrap.tVideo == null ? null : wrap.tVideo.sVideoUrl;
                    // A negative code, or a moment with no detail, no video or an empty URL, ends
                    // the stream with an error before any download starts.
                    if (result.code < 0 || TextUtils.isEmpty(url)) {
                        return Observable.error(new IllegalStateException("moment " + momId + " has no video"));
                    }
                    // Progress emissions are dropped, so only the finished file goes on to the
                    // gallery copy, and the stream emits that copy's answer.
                    return shareService.downloadVideo(url)
                            .filter(info -> info.mIsDone)
                            .flatMap(info -> shareService.saveToDICM(info.mFile.getAbsolutePath()));
                });
    }

    /** Answers whether the moment was still new. */
    @Override
    public Observable<Boolean> clearNewFlag(long momId) {
        // Runs on subscription; Set.add answers true only the first time an id goes in, so a
        // second call for the same moment answers false.
        return Observable.fromCallable(() -> seenMoments.add(momId));
    }
}
