/*
 * Loads festivals through FestivalLoader on the running thread, then posts a step via TaskExecutor
 * that wraps them in a FestivalConfResponse and passes it to the callback if one is set.
 */
package app.festival.model;

import com.dralavo.commonutil.system.RuntimeContext;

import java.util.List;

import app.common.result.LoadResult;
import app.common.result.ResultCallback;
import app.common.util.thread.TaskExecutor;
import app.festival.loader.FestivalLoader;

public final class FestivalFetchRunnable implements Runnable {

    public ResultCallback callback;

    @Override
    public final void run() {
        List<Festival> festivals = FestivalLoader.loadFestivals(RuntimeContext.getContext());
        TaskExecutor.post(new Runnable() {
            @Override
            public final void run() {
                FestivalConfResponse festivalConfResponse = new FestivalConfResponse();
                festivalConfResponse.setFestivals(festivals);
                // An empty or missing list is reported as a failure.
                festivalConfResponse.code = ((festivals == null || festivals.isEmpty()) ? 1 : 0) != 0 ? -10086 : 10086;
                festivalConfResponse.msg = ((festivals == null || festivals.isEmpty()) ? 1 : 0) != 0 ? "fail" : "success";
                // Success carries the positive code 10086, which FestivalListCallback accepts
                // because it treats any code above zero as success; the second result argument is
                // null either way.
                LoadResult<FestivalConfResponse> loadResult = new LoadResult<>(festivalConfResponse, null);
                ResultCallback resultCallback = FestivalFetchRunnable.this.callback;
                if (resultCallback != null) {
                    resultCallback.onCallback(loadResult);
                }
            }
        });
    }
}
