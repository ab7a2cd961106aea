/*
 * Receives a festival fetch result, pushes a non-null festival list into FestivalManager when the
 * response code is positive, logs the outcome, then forwards the same result to the delegate.
 */
package app.festival.model;

import com.ai.bfly.festival.FestivalManager;

import java.util.List;

import app.common.result.LoadResult;
import app.common.result.ResultCallback;
import app.klog.api.KLog;

import kotlin.collections.CollectionsKt;

public final class FestivalListCallback<T> implements ResultCallback<FestivalConfResponse> {

    public ResultCallback delegate;

    @Override
    public final void onCallback(LoadResult<FestivalConfResponse> result) {
        // A missing result or response counts as a failure code.
        int code = ((result != null && result.data != null) ? result.data.code : -10085);
        // Only positive codes count as success, so the -10086 failure and -10085 missing-result
        // codes skip the update and log the code.
        if (code > 0) {
            if (result != null) {
                FestivalConfResponse confResult = result.data;
                if (confResult != null) {
                    List<Festival> festivalList = confResult.getFestivals();
                    if (festivalList != null) {
                        // A copy of the list is handed over, so later changes to the response's
                        // list do not reach the manager.
                        FestivalManager.INSTANCE.updateFestivals(CollectionsKt.toList(festivalList));
                        KLog.i("FestivalRepository", "festivalList 2 size:" + festivalList.size());
                    } else {
                        KLog.i("FestivalRepository", "festivalList 2 null");
                    }
                } else {
                    KLog.i("FestivalRepository", "festivalList 2 null");
                }
            } else {
                KLog.i("FestivalRepository", "festivalList 2 null");
            }
        } else {
            KLog.i("FestivalRepository", "festivalList 2 exception " + code);
        }
        // The delegate is called on success and failure alike, with the original result unchanged.
        ResultCallback<FestivalConfResponse> resultCallback = this.delegate;
        if (resultCallback != null) {
            resultCallback.onCallback(result);
        }
    }
}
