/*
 * Adapts a sticker-list request to the repository's shared handling. Whichever way the call ends,
 * it is first removed from the repository's in-flight list. The response is then checked by
 * handleResponse, or the failure converted by handleError, before reaching the wrapped
 * ResultCallback.
 */
package davinci.editor.repository;

import com.dralavo.davinci.editor.module.bean.Result;
import com.dralavo.davinci.editor.module.bean.StickerResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class StickerCallback implements Callback<Result<StickerResult>> {
    /**
     * The call recorded by fetchStickers; removing it by this reference keeps cancelAll from
     * reaching finished requests.
     */
    public final Call call;
    public final DavinciRepository repository;
    public final ResultCallback<Result<StickerResult>> callback;

    public StickerCallback(Call call, DavinciRepository repository, ResultCallback<Result<StickerResult>> callback) {
        this.call = call;
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<Result<StickerResult>> call, Response<Result<StickerResult>> response) {
        repository.callList.remove(this.call);
        repository.handleResponse(callback, response);
    }

    @Override
    public void onFailure(Call<Result<StickerResult>> call, Throwable e) {
        repository.callList.remove(this.call);
        repository.handleError(e, callback);
    }
}
