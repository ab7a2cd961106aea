/*
 * Receives a page of text items and merges it into the view model's list for cacheKey. It posts a
 * ViewState carrying the total page count (0 without data). It then appends the page to the
 * existing list or installs it as the first list, and posts the list again.
 */
package davinci.editor.repository;

import androidx.lifecycle.MutableLiveData;

import com.dralavo.davinci.editor.module.TextViewModel;
import com.dralavo.davinci.editor.module.bean.Result;
import com.dralavo.davinci.editor.module.bean.TextItem;
import com.dralavo.davinci.editor.module.bean.TextResult;
import com.dralavo.davinci.editor.module.exception.DeException;

import java.util.ArrayList;

public final class TextResultObserver implements ResultCallback<Result<TextResult>> {

    /**
     * All three fields must be set before use; cacheKey picks which list in the view model
     * receives the items.
     */
    public MutableLiveData liveData;
    public TextViewModel viewModel;
    public String cacheKey;

    @Override
    public void onResponse(Result<TextResult> res) {
        liveData.postValue(new ViewState(0, 0, null, res.getData() != null ? res.getData().getTotalPageCount() : 0, 6, null));
        MutableLiveData<ArrayList<TextItem>> arrayListMutableLiveData = viewModel.getTextListLiveData(cacheKey);
        if (arrayListMutableLiveData.getValue() != null) {
            ArrayList<TextItem> list = arrayListMutableLiveData.getValue();
            if (list != null) {
                // The existing list is changed in place, so a page without data or items appends
                // nothing.
                list.addAll(res.getData() == null || res.getData().getList() == null ? new ArrayList<TextItem>() : res.getData().getList());
            }
        } else {
            arrayListMutableLiveData.setValue(res.getData() == null ? null : res.getData().getList());
        }
        // Re-posting the same list object notifies observers after the in-place append.
        arrayListMutableLiveData.postValue(arrayListMutableLiveData.getValue());
    }

    @Override
    public void onError(DeException e) {
        liveData.postValue(new ViewState(1, e.getCode(), e.getContent(), 0, 8, null));
    }
}
