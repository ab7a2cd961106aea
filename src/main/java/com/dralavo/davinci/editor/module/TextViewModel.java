/*
 * Keeps the text panel's state for as long as this ViewModel lives: one LiveData of categories,
 * and one LiveData of text items for each cache key, made on first request and kept in a map.
 * loadCategory returns a new state LiveData that starts at loading. It gives that LiveData and
 * this model to a CategoryResultObserver for the repository's category fetch. When the model is
 * cleared, it asks the repository to cancel all its work.
 */
package com.dralavo.davinci.editor.module;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dralavo.davinci.editor.module.bean.CategoryItem;
import com.dralavo.davinci.editor.module.bean.TextItem;

import davinci.editor.repository.CategoryResultObserver;
import davinci.editor.repository.DavinciRepository;
import davinci.editor.repository.ViewState;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The text panel's data: the text effect categories and, per cache key, the text items loaded so
 * far.
 */
public final class TextViewModel extends AndroidViewModel {
    private final MutableLiveData<ArrayList<CategoryItem>> categoryLiveData = new MutableLiveData<>();
    private final HashMap<String, MutableLiveData<ArrayList<TextItem>>> textListMap = new HashMap<>();
    private final DavinciRepository repository = new DavinciRepository();

    public TextViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<ArrayList<CategoryItem>> getCategoryLiveData() {
        return categoryLiveData;
    }

    /**
     * Makes the LiveData for a key on first use, so every caller asking for the same key gets the
     * same instance and sees the same list.
     */
    public MutableLiveData<ArrayList<TextItem>> getTextListLiveData(String cacheKey) {
        MutableLiveData<ArrayList<TextItem>> liveData = textListMap.get(cacheKey);
        if (liveData == null) {
            liveData = new MutableLiveData<>();
            textListMap.put(cacheKey, liveData);
        }
        return liveData;
    }

    // View states: 2 = loading, 1 = failed, 0 = loaded
    public LiveData<ViewState> loadCategory() {
        // Each call makes its own state, so two loads running at once never report into one
        // LiveData.
        MutableLiveData<ViewState> state = new MutableLiveData<>();
        // postValue rather than setValue, so the loading state can be set from any thread.
        state.postValue(new ViewState(2, 0, null, 0, 14, null));
        CategoryResultObserver observer = new CategoryResultObserver();
        observer.liveData = state;
        observer.viewModel = this;
        repository.fetchCategories(observer);
        return state;
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Asks the repository to cancel all of its work when the screen's model goes away.
        repository.cancelAll();
    }
}
