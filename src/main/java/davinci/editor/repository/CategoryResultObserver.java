package davinci.editor.repository;

import androidx.lifecycle.MutableLiveData;

import com.dralavo.davinci.editor.module.TextViewModel;
import com.dralavo.davinci.editor.module.bean.CategoryItem;
import com.dralavo.davinci.editor.module.bean.CategoryResult;
import com.dralavo.davinci.editor.module.bean.Result;
import com.dralavo.davinci.editor.module.exception.DeException;

import kotlin.collections.CollectionsKt;

public final class CategoryResultObserver implements ResultCallback<Result<CategoryResult>> {

    public MutableLiveData liveData;
    public TextViewModel viewModel;

    @Override
    public void onResponse(Result<CategoryResult> res) {
        // State 0 marks success here, against state 1 in onError; it is posted before the category
        // data.
        liveData.postValue(new ViewState(0, 0, null, 0, 14, null));
        viewModel.getCategoryLiveData().postValue(null != res.getData() ? res.getData().getTextCategory() : null);
        CategoryItem item = new CategoryItem();
        item.setCateId("测试");
        item.setCateName("测试文字特效");
        // This second post replaces the server categories with one local item; because postValue
        // keeps only the latest pending value, observers may never see the first list.
        viewModel.getCategoryLiveData().postValue(CollectionsKt.arrayListOf(item));
    }

    @Override
    public void onError(DeException e) {
        // The error state carries the exception's code and content for display.
        liveData.postValue(new ViewState(1, e.getCode(), e.getContent(), 0, 8, null));
    }
}
