/*
 * Shows the search history and hot keywords as two word grids, each fed by a SearchWordsAdapter,
 * and both adapters share one click lambda and one delete lambda. The history grid starts at two
 * lines; when it overflows it calls onExpandHandle, which inserts a type 2 expand item, and
 * tapping that item lifts the limit to 1000 lines and removes it. Word taps and deletions reach
 * the host through the three public listeners.
 */
package com.ai.fly.material.home.search.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.ai.fly.material.home.R
import com.ai.fly.material.home.bean.GetSearchHotWordsRsp
import com.ai.fly.material.home.bean.SearchHotWords
import com.dralavo.commonutil.util.Func
import com.dralavo.commonutil.util.statistics.StatisticsAgent
import kotlinx.android.synthetic.main.search_hot_words_layout.view.*

class SearchKeywordLayout : ConstraintLayout {

    // Property initializers run after the super constructor, so context is already set, and before
    // each constructor body, so both adapters exist when initViews wires them.
    private val mHistoryAdapter: SearchWordsAdapter = SearchWordsAdapter(context, true)
    private val mHotKeywordAdapter: SearchWordsAdapter = SearchWordsAdapter(context)
    var mHistoryDeleteListener: Func.Func1<String, Boolean>? = null
    var mDeleteAllListener: Func.Func0<Boolean>? = null
    var mItemClickListener: Func.Func1<SearchHotWords, Boolean>? = null


    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
    }

    private fun onDeleteAllClick(v: View) {
        mDeleteAllListener?.invoke()
    }

    private fun onExpandHandle(): Boolean {
        // The expand item takes index maxCount - 1, e.g. maxCount 5 with 8 words puts it at index
        // 4 and pushes the fifth word after it; with a maxCount of 1 or less nothing is inserted.
        if (mHistoryLayout.childCount > mHistoryLayout.maxCount && mHistoryLayout.maxCount > 1) {
            //在最后一个可见位置插入 expand button
            val expandHandle = SearchHotWords().apply {
                type = 2
            }
            mHistoryAdapter.insertWord(mHistoryLayout.maxCount - 1, expandHandle)
        }
        return true
    }

    private fun onHistoryClearClick(v: View) {
        mHistoryAdapter.resetExpand()
    }

    private val itemClickListener = Func.Func3<SearchWordsAdapter, SearchHotWords, Int, Boolean> { adapter, itemWords, index
        ->
        if (itemWords.type == 2) {
            mHistoryLayout.setMaxLine(1000)
            adapter.removeWord(index)
        } else {
            mItemClickListener?.invoke(itemWords)
        }
        if (adapter == mHotKeywordAdapter) {
            StatisticsAgent.getInstance().onEvent("SearchHotKeywordClick", itemWords.id.toString());
        }
        true
    }

    private val wordsDeleteListener = Func.Func2<SearchWordsAdapter, String, Boolean> { adapter, keyword
        ->
        mHistoryDeleteListener?.invoke(keyword)
        // removeExpandHandle does not notify, so the resetExpand call below refreshes the grid
        // after the handle is gone and also clears the delete mark.
        if (adapter == mHistoryAdapter) {
            mHistoryAdapter.removeExpandHandle()
            mHistoryLayout.wordsDelete()
        }
        adapter.resetExpand()
        true
    }

    fun deleteAllHistory() {
        // Only hides the history views; the adapter's items are left as they are.
        mHistoryLabelTv.visibility = View.GONE
        mBtnDeleteHistoryIv.visibility = View.GONE
        mHistoryLayout.visibility = View.GONE
    }

    fun initViews() {
        inflate(context, R.layout.search_hot_words_layout, this)
        mBtnDeleteHistoryIv.setOnClickListener(this::onDeleteAllClick)
        mHistoryLayout.setMaxLine(2)
        mHistoryLayout.addExpandHandlerListener = Func.Func0 { onExpandHandle() }
        mHistoryAdapter.historyDeleteListener = wordsDeleteListener
        mHistoryAdapter.itemClickListener = itemClickListener
        mHistoryLayout.setAdapter(mHistoryAdapter)

        setOnClickListener(this::onHistoryClearClick)

        mHotKeywordAdapter.historyDeleteListener = wordsDeleteListener
        mHotKeywordAdapter.itemClickListener = itemClickListener
        mSearchHotLayout.setAdapter(mHotKeywordAdapter)
    }

    fun setHistory(history: java.util.ArrayList<String>) {
        // An empty history changes nothing, so the views keep their earlier visibility. Words get
        // type 0, the only type the adapter lets the user long-press to delete.
        if (history.size > 0) {
            mHistoryLabelTv.visibility = View.VISIBLE
            mBtnDeleteHistoryIv.visibility = View.VISIBLE
            mHistoryLayout.visibility = View.VISIBLE

            val list = ArrayList<SearchHotWords>()
            history.forEach {
                list.add(SearchHotWords().apply {
                    keyword = it
                    type = 0
                })
            }
            mHistoryAdapter.setItems(list)
        }
    }

    fun setSearchHotWords(rsp: GetSearchHotWordsRsp?) {
        if (rsp == null) {
            return
        }

        mSearchHotLayout.visibility = View.VISIBLE
        mHotSearchLabelTv.visibility = View.VISIBLE
        mHotKeywordAdapter.setItems(rsp.data)
    }
}
