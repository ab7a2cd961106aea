package com.ai.fly.video;

import android.util.Pair;

import com.ai.fly.base.wup.VF.RemoveMomentRsp;
import com.dralavo.net.wup.converter.WupResult;

import io.reactivex.Observable;

/**
 * Actions on one of the user's own moments.
 */
public interface StatusVideoService {
    Observable<WupResult<RemoveMomentRsp>> delete(long momId);

    /**
     * Saves the moment's video; first tells whether it was saved, second is the saved file's path.
     */
    Observable<Pair<Boolean, String>> download(long momId);

    /** Marks the moment as seen. */
    Observable<Boolean> clearNewFlag(long momId);
}
