/*
 * bgListMap holds one list LiveData per category type, made on first ask, which the list
 * fragment's observer and later page loads share. Each load returns a new ViewState LiveData that
 * starts loading and is posted loaded or failed from the DavinciRepository callback. The data
 * itself is posted to categoryList or to the category's list, and onCleared cancels the
 * repository's requests.
 */
package com.dralavo.davinci.editor.module

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dralavo.davinci.editor.module.bean.BgItem
import com.dralavo.davinci.editor.module.bean.BgResult
import com.dralavo.davinci.editor.module.bean.CategoryItem
import com.dralavo.davinci.editor.module.bean.CategoryResult
import com.dralavo.davinci.editor.module.bean.Result
import com.dralavo.davinci.editor.module.exception.DeException
import davinci.editor.repository.DavinciRepository
import davinci.editor.repository.ResultCallback
import davinci.editor.repository.ViewState

/**
 * The background panel's data: the background categories and each category's pages, loaded as
 * the sticker panel's are. View states: 2 loading, 1 failed, 0 loaded.
 */
class BgViewModel(application: Application) : AndroidViewModel(application) {

    private val repository = DavinciRepository()

    val categoryList = MutableLiveData<ArrayList<CategoryItem>>()

    private val bgListMap = HashMap<String, MutableLiveData<ArrayList<BgItem>>>()

    fun getBgList(categoryType: String): MutableLiveData<ArrayList<BgItem>> =
        bgListMap.getOrPut(categoryType) { MutableLiveData() }

    fun loadCategories(): LiveData<ViewState> {
        // The state is loading (2) before the request is made, so an observer sees the progress at
        // once.
        val state = MutableLiveData(ViewState(2, 0, null, 0))
        repository.fetchCategories(object : ResultCallback<Result<CategoryResult>> {
            override fun onResponse(res: Result<CategoryResult>) {
                state.postValue(ViewState(0, 0, null, 0))
                // A result without data posts null, which BgMainFragment's observer skips.
                categoryList.postValue(res.data?.bgCategory)
            }

            override fun onError(e: DeException) {
                // A failure carries the exception's code and content, and a total of 0.
                state.postValue(ViewState(1, e.code, e.content, 0))
            }
        })
        return state
    }

    /** Page 1 replaces the category's list; later pages are added to it. */
    fun loadBgPage(categoryType: String, page: Int): LiveData<ViewState> {
        val state = MutableLiveData(ViewState(2, 0, null, 0))
        repository.fetchBackgrounds(categoryType, page, object : ResultCallback<Result<BgResult>> {
            override fun onResponse(res: Result<BgResult>) {
                // The total page count tells the list fragment when to end load-more, and it is 0
                // when the data is missing.
                state.postValue(ViewState(0, 0, null, res.data?.totalPageCount ?: 0))
                val list = getBgList(categoryType)
                // Page 1 starts a new list, and a later page copies the current one and appends to
                // it. With 20 items shown, page 2 with 20 more posts 40.
                val items = if (page == 1) ArrayList() else ArrayList(list.value ?: ArrayList())
                items.addAll(res.data?.list ?: ArrayList())
                // postValue may be called from any thread, so the callback's thread doesn't
                // matter.
                list.postValue(items)
            }

            override fun onError(e: DeException) {
                state.postValue(ViewState(1, e.code, e.content, 0))
            }
        })
        return state
    }

    override fun onCleared() {
        super.onCleared()
        // Requests still running when the fragment's view model is cleared are cancelled, so their
        // callbacks don't post into a dead model.
        repository.cancelAll()
    }
}
