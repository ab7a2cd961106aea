/*
 * Routes a category request's outcome back through the repository. Each completion path first
 * drops the recorded call from callList, so cancelAll no longer touches it. Then handleResponse or
 * handleError turns the result into onResponse or onError on the wrapped ResultCallback.
 */
package davinci.editor.repository;

import com.dralavo.davinci.editor.module.bean.CategoryResult;
import com.dralavo.davinci.editor.module.bean.Result;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CategoryCallback implements Callback<Result<CategoryResult>> {
    /**
     * Same object that fetchCategories added to callList, so remove finds that exact entry.
     */
    public final Call call;
    public final DavinciRepository repository;
    public final ResultCallback<Result<CategoryResult>> callback;

    public CategoryCallback(Call call, DavinciRepository repository, ResultCallback<Result<CategoryResult>> callback) {
        this.call = call;
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<Result<CategoryResult>> call, Response<Result<CategoryResult>> response) {
        repository.callList.remove(this.call);
        repository.handleResponse(callback, response);
    }

    @Override
    public void onFailure(Call<Result<CategoryResult>> call, Throwable e) {
        repository.callList.remove(this.call);
        repository.handleError(e, callback);
    }
}
