/*
 * Publishes the category fetch result through LiveData. Both paths post a ViewState to liveData,
 * and success also posts the text categories to the view model.
 */
package davinci.editor.repository;

import androidx.lifecycle.MutableLiveData;

import com.dralavo.davinci.editor.module.TextViewModel;
import com.dralavo.davinci.editor.module.bean.CategoryResult;
import com.dralavo.davinci.editor.module.bean.Result;
import com.dralavo.davinci.editor.module.exception.DeException;

public final class CategoryResultObserver implements ResultCallback<Result<CategoryResult>> {

    /**
     * Both fields must be assigned before the observer is passed to a fetch, as each callback
     * dereferences them.
     */
    public MutableLiveData liveData;
    public TextViewModel viewModel;

    @Override
    public void onResponse(Result<CategoryResult> res) {
        liveData.postValue(new ViewState(0, 0, null, 0, 14, null));
        // A result without data posts null rather than skipping the update.
        viewModel.getCategoryLiveData().postValue(null != res.getData() ? res.getData().getTextCategory() : null);
    }

    @Override
    public void onError(DeException e) {
        liveData.postValue(new ViewState(1, e.getCode(), e.getContent(), 0, 8, null));
    }
}
