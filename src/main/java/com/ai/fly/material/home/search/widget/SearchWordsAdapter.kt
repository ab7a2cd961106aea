/*
 * Adapts a list of SearchHotWords for a word grid, drawing type 2 items as an expand icon and the
 * rest as text. expandPosition marks at most one item whose delete button is shown: a long press
 * on a type 0 history word sets it, and while it is set, a tap on a word clears it instead of
 * reporting the click. Delete taps remove the item and report its keyword through
 * historyDeleteListener.
 */
package com.ai.fly.material.home.search.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.ai.fly.material.home.R
import com.ai.fly.material.home.bean.SearchHotWords
import com.dralavo.commonutil.util.Func

class SearchWordsAdapter(val context: Context, val isHistory: Boolean = false) : BaseAdapter() {
    private var items: ArrayList<SearchHotWords>? = null
    //显示删除图标的位置，-1 表示不显示
    var expandPosition = -1

    var itemClickListener: Func.Func3<SearchWordsAdapter, SearchHotWords, Int, Boolean>? = null
    var historyDeleteListener: Func.Func2<SearchWordsAdapter, String, Boolean>? = null

    fun insertWord(position: Int, items: SearchHotWords) {
        // Only positions inside the list are accepted; a position equal to size, which would
        // append, is ignored, as is a null list.
        if (position < (this.items?.size ?: 0)) {
            this.items?.add(position, items)
            notifyDataSetChanged()
        }
    }

    fun resetExpand() {
        expandPosition = -1
        notifyDataSetChanged()
    }

    fun removeWord(position: Int) {
        this.items?.removeAt(position)
        notifyDataSetChanged()
    }

    fun removeExpandHandle() {
        // Returning right after remove stops iteration over the list it just changed; no notify is
        // sent, so the caller must refresh.
        items?.forEach {
            if (it.type == 2) {
                items?.remove(it)
                return
            }
        }
    }

    fun setItems(items: ArrayList<SearchHotWords>?) {
        // The list is kept by reference, so insertWord, removeWord and delete taps also change the
        // caller's list.
        this.items = items
        this.notifyDataSetChanged()
    }

    override fun getItem(position: Int): SearchHotWords? {
        return items?.get(position)
    }

    override fun getCount(): Int {
        return items?.size ?: 0
    }

    override fun getItemId(position: Int): Long {
        val item = items?.get(position)
        return if (item != null) {
            item.id.toLong()
        } else {
            0L
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.search_hot_words_item_layout, null)
        }
        val mItemTextTv = convertView!!.findViewById<TextView>(R.id.words_tv)!!
        val mBtnDeleteIv = convertView.findViewById<ImageView>(R.id.btn_delete_iv)!!
        val mBtnExpandHandleIv = convertView.findViewById<ImageView>(R.id.btn_expand_handle_iv)!!
        val itemWords = items?.get(position)

        mItemTextTv.text = itemWords?.keyword
        if (position == expandPosition) {
            mBtnDeleteIv.visibility = View.VISIBLE
        } else {
            mBtnDeleteIv.visibility = View.GONE
        }

        if (itemWords != null && itemWords.type == 2) {
            mItemTextTv.visibility = View.GONE
            mBtnExpandHandleIv.visibility = View.VISIBLE
        } else {
            mItemTextTv.visibility = View.VISIBLE
            mBtnExpandHandleIv.visibility = View.GONE
        }

        // Each bind sets new listeners that capture this bind's position. After the removal,
        // historyDeleteListener runs before notifyDataSetChanged; expandPosition is not cleared
        // here.
        mBtnDeleteIv.setOnClickListener {
            items?.removeAt(position)
            itemWords?.keyword?.let {
                historyDeleteListener?.invoke(this, it)
            }
            notifyDataSetChanged()
            mBtnDeleteIv.visibility = View.GONE
        }

        val wordsClickListener = View.OnClickListener {
            // While a delete mark is shown, a tap on a word only clears it; taps on the expand
            // item are always forwarded.
            if (expandPosition >= 0 && (itemWords == null || itemWords.type != 2)) {
                resetExpand()
            } else {
                itemClickListener?.invoke(this, itemWords, position)
            }
        }

        mBtnExpandHandleIv.setOnClickListener(wordsClickListener)
        mItemTextTv.setOnClickListener(wordsClickListener)

        mItemTextTv.setOnLongClickListener {
            // Returning true consumes the long press, so no click follows it.
            if (isHistory && itemWords != null && itemWords.type == 0 && expandPosition < 0) {
                expandPosition = position
                mBtnDeleteIv.visibility = View.VISIBLE
            }
            true
        }

        return convertView
    }
}
