/*
 * Starts the editor's category, sticker and background requests and routes their outcomes to
 * ResultCallbacks. Each fetch enqueues a Retrofit call, records it in callList, and attaches a
 * typed callback that removes the call and passes the result to handleResponse or handleError.
 * Those two turn failures into DeException, so callers see onResponse with a checked body or
 * onError. cancelAll cancels whatever is still recorded.
 */
package davinci.editor.repository;

import com.dralavo.davinci.editor.module.bean.BgResult;
import com.dralavo.davinci.editor.module.bean.CategoryResult;
import com.dralavo.davinci.editor.module.bean.Result;
import com.dralavo.davinci.editor.module.bean.StickerResult;
import com.dralavo.davinci.editor.module.exception.DeException;

import java.util.ArrayList;

import davinci.editor.option.DavinciOptionHolder;
import davinci.editor.repository.api.DavinciService;

import retrofit2.Call;
import retrofit2.Response;

public final class DavinciRepository {
    /**
     * Calls enqueued and not yet completed; the typed callbacks remove entries and cancelAll reads
     * them.
     */
    public final ArrayList<Call<?>> callList;
    public final DavinciService serverApi;

    public DavinciRepository() {
        callList = new ArrayList<>();
        // When this is null, each fetch reports error 9008 instead of sending a request.
        serverApi = DavinciOptionHolder.getDavinciService();
    }

    public final void fetchCategories(final ResultCallback<Result<CategoryResult>> callback) {
        if (serverApi == null) {
            callback.onError(new DeException(9008, "DavinciService is null"));
            return;
        }

        Call<Result<CategoryResult>> call = serverApi.getCategory();
        // Recorded before enqueue so the call is already listed when its callback removes it.
        callList.add(call);

        call.enqueue(new CategoryCallback(call, this, callback));
    }

    public final void fetchStickers(String cateType, int page, ResultCallback<Result<StickerResult>> callback) {
        if (serverApi == null) {
            callback.onError(new DeException(9008, "DavinciService is null"));
            return;
        }
        Call<Result<StickerResult>> call = serverApi.getStickerList(cateType, page);
        callList.add(call);

        call.enqueue(new StickerCallback(call, this, callback));
    }

    public final void fetchBackgrounds(String cateType, int page, ResultCallback<Result<BgResult>> callback) {
        if (serverApi == null) {
            callback.onError(new DeException(9008, "DavinciService is null"));
            return;
        }

        Call<Result<BgResult>> call = serverApi.getBackgroundList(cateType, page);
        callList.add(call);

        call.enqueue(new BackgroundCallback(call, this, callback));
    }

    /**
     * Checks run in order and the first match reports: missing response, non-2xx HTTP status (a
     * 404 becomes code 404), null body, then a negative body code; a body code of 0 or more is
     * delivered as success.
     */
    public final <E, T extends Result<E>> void handleResponse(final ResultCallback<T> cb, Response<T> res) {
        if (res == null) {
            cb.onError(new DeException(44001, "response is null"));
        } else if (!res.isSuccessful()) {
            cb.onError(new DeException(res.code(), "response is not successful"));
        } else if (res.body() == null) {
            cb.onError(new DeException(44003, "body is not null"));
        } else if (res.body().getCode() < 0) {
            // a negative code in the body marks a server-side error
            cb.onError(new DeException(res.body().getCode(), res.body().getMsg() == null ? "Server Error!" : res.body().getMsg()));
        } else {
            cb.onResponse(res.body());
        }
    }

    public final <T> void handleError(Throwable e, final ResultCallback<Result<T>> callback) {
        // cancelled requests are not reported
        if ("Canceled".equals(e != null ? e.getMessage() : null)) return;
        if (e != null) {
            // Other failures use code 44004 with the exception message, or "Unknown Error" if it
            // has none.
            callback.onError(new DeException(44004, e.getMessage() == null ? "Unknown Error" : e.getMessage()));
        }
    }

    public final void cancelAll() {
        // Entries stay in the list; already-cancelled calls are skipped.
        for (Call<?> call : callList) {
            if (!call.isCanceled()) {
                call.cancel();
            }
        }
    }
}
