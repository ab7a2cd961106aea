/*
 * Forwards the outcome of a background-list request to the repository. On success or failure it
 * first removes its call from the repository's shared in-flight list. It then hands the response
 * or error to the repository, which validates it and reports to the given ResultCallback.
 */
package davinci.editor.repository;

import com.dralavo.davinci.editor.module.bean.BgResult;
import com.dralavo.davinci.editor.module.bean.Result;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class BackgroundCallback implements Callback<Result<BgResult>> {
    /**
     * The call this callback was enqueued on; removal uses this stored reference, not the
     * callback's own call parameter.
     */
    public final Call call;
    public final DavinciRepository repository;
    public final ResultCallback<Result<BgResult>> callback;

    public BackgroundCallback(Call call, DavinciRepository repository, ResultCallback<Result<BgResult>> callback) {
        this.call = call;
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<Result<BgResult>> call, Response<Result<BgResult>> response) {
        repository.callList.remove(this.call);
        repository.handleResponse(callback, response);
    }

    @Override
    public void onFailure(Call<Result<BgResult>> call, Throwable e) {
        repository.callList.remove(this.call);
        repository.handleError(e, callback);
    }
}
