/*
 * Backs the material search screen: it keeps the search history as a JSON string array in CacheDb
 * under the db_search_history key, and starts hot-word and paged search requests through the
 * MaterialHomeService repository, delivering each result into its own LiveData. History edits
 * follow load, change, then save, so each write replaces the whole stored list, newest keyword
 * first and trimmed to 30.
 */
package com.ai.fly.material.home.search

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.ai.fly.base.bean.RestResponse
import com.ai.fly.material.home.MaterialHomeService
import com.ai.fly.material.home.MaterialHomeRepository
import com.ai.fly.material.home.R
import com.ai.fly.material.home.bean.GetSearchHotWordsRsp
import com.ai.fly.material.home.bean.SearchMaterialRsp
import com.dralavo.arch.repository.FetchResult2
import com.dralavo.arch.viewmodel.BaseViewModel
import com.dralavo.arch.viewmodel.CallResult
import com.dralavo.db.CacheDb
import org.json.JSONArray
import tv.athena.core.axis.Axis

class MaterialSearchViewModel : BaseViewModel() {

    /**
     * Each searchMaterial callback overwrites this value through postSearchResult, whatever page
     * it was for.
     */
    val searchResultLiveData = MutableLiveData<CallResult<RestResponse<SearchMaterialRsp>>>()

    private fun postSearchResult(model: MaterialSearchViewModel, result: CallResult<RestResponse<SearchMaterialRsp>>) {
        model.searchResultLiveData.value = result
    }

    val hotWordsLiveData = MutableLiveData<CallResult<FetchResult2<GetSearchHotWordsRsp>>>()

    private fun postHotWords(model: MaterialSearchViewModel, result: CallResult<FetchResult2<GetSearchHotWordsRsp>>) {
        model.hotWordsLiveData.value = result
    }


    /**
     * Moves the keyword to the front by removing the first equal entry and prepending it, e.g.
     * history [a, b, c] plus b gives [b, a, c], and plus d gives [d, a, b, c]; null or empty
     * keywords are ignored.
     */
    fun saveSearchHistory(context: Context, keyword: String?) {
        if (keyword.isNullOrEmpty()) {
            return
        }
        var list = loadSearchHistory(context)

        // Breaking right after removeAt keeps the loop from going on over a list it has just
        // shortened, so only the first match is removed.
        for ((index, item) in list.withIndex()) {
            if (item == keyword) {
                list.removeAt(index)
                break
            }
        }
        list.add(0, keyword)
        saveHistoryList(context, list)
    }

    /**
     * 清空历史记录
     */
    fun clearSearchHistory(context: Context) {
        saveHistoryList(context, ArrayList<String>())
    }

    /**
     * Null or empty keywords change nothing; a keyword that is not in the list still causes the
     * unchanged list to be written back.
     */
    fun removeSearchHistory(context: Context, keyword: String?) {
        if (keyword.isNullOrEmpty()) {
            return
        }
        var list = loadSearchHistory(context)
        for ((index, item) in list.withIndex()) {
            if (item == keyword) {
                list.removeAt(index)
                break
            }
        }
        saveHistoryList(context, list)
    }


    /**
     * 历史搜索的问题
     *
     * @return 历史搜索的问题
     */
    fun  loadSearchHistory(context: Context): ArrayList<String> {

        //从缓存中拿到字符串
        var jsonStr = CacheDb.getInstance(context).getString(R.string.db_search_history)
        // A missing key yields an empty list; if parsing fails or an element is not a String and
        // the cast throws, the exception is caught and the entries read before it are returned,
        // e.g. ["a", 1, "b"] loads as [a].
        var map = ArrayList<String>()

        if (jsonStr != null) {
            try {
                val ja = JSONArray(jsonStr)
                val count = ja.length()
                for (i in 0..count - 1) {
                    val model = ja.get(i) as String
                    map.add(model)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return map
    }

    fun requestHotWords() {
        // The service is cast to MaterialHomeRepository, which throws if the registered
        // implementation is of another type.
        val repository = Axis.getService(MaterialHomeService::class.java) as MaterialHomeRepository
        newCall(repository.getSearchHotWords()) {
            postHotWords(this, it)
        }
    }

    /**
     * 缓存历史搜索记录
     */
    fun  saveHistoryList(context: Context, list: ArrayList<String>?) {
        // A null list writes nothing, while an empty list stores [] and so clears the history.
        if (list == null)
            return
        var jsonArray = JSONArray()
        // Only indices 0 to 29 are written; return@forEachIndexed skips later items rather than
        // stopping the loop, so a 35-item list stores its first 30.
        list.forEachIndexed { index, model ->
            if (index >= 30) {
                return@forEachIndexed
            }
            jsonArray.put(model)
        }
        //最多缓存30条历史数据
        CacheDb.getInstance(context).putString(R.string.db_search_history, jsonArray.toString())
    }

    /**
     * 搜索素材接口请求
     * @param keyword 搜索关键词
     * @param page 当前分页
     */
    fun searchMaterial(keyword: String, page: Int) {
        val repository = Axis.getService(MaterialHomeService::class.java) as MaterialHomeRepository
        // The page size is fixed at 10, and page is passed through as given.
        newCall(
                repository.searchMaterial(keyword, page, 10)
        ) {
            postSearchResult(this, it)
        }
    }
}
