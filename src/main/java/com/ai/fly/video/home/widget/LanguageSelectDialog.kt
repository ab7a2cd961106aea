/*
 * Shows a two-column language grid and passes the confirmed choice to listener. setLanguageList
 * preselects the entry matching the stored language code, and item clicks replace it; both update
 * multiLangBase and the adapter's selectedPosition together. Confirm dismisses and calls back only
 * once a choice exists; close or back dismiss without a callback.
 */
package com.ai.fly.video.home.widget

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ai.fly.base.wup.VF.MultiLangBase
import com.ai.fly.video.R
import com.ai.fly.video.home.adapter.LanguageSelectAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralavo.commonutil.util.DimensionUtil
import com.yy.mobile.util.pref.SharedPrefUtils
import java.util.Locale

class LanguageSelectDialog(context: Context) : Dialog(context, R.style.com_dialog), BaseQuickAdapter.OnItemClickListener {

    interface OnLanguageSelectedListener {
        fun onLanguageSelected(language: MultiLangBase?);
    }

    private var multiLangBase: MultiLangBase? = null
    private val mAdapter = LanguageSelectAdapter()
    var listener: OnLanguageSelectedListener? = null

    init {
        setContentView(R.layout.language_select_dialog)
        val params = window?.attributes
        // Width is 83% of the screen, e.g. 1080 px gives 896 px; height wraps the content.
        params?.width = (DimensionUtil.getScreenWidth() * 0.83).toInt()
        params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.attributes = params
        // Touches outside are ignored, but the back key still cancels.
        setCanceledOnTouchOutside(false)
        setCancelable(true)

        findViewById<RecyclerView>(R.id.mLanguageListRv)!!.layoutManager = GridLayoutManager(context, 2)
        findViewById<RecyclerView>(R.id.mLanguageListRv)!!.adapter = mAdapter
        findViewById<ImageView>(R.id.mBtnCloseIv)!!.setOnClickListener(this::closeDialog)
        findViewById<TextView>(R.id.mBtnConfirmIv)!!.setOnClickListener(this::confirmSelection)
        mAdapter.onItemClickListener = this
    }

    private fun closeDialog(view: View?) {
        dismiss()
    }

    private fun confirmSelection(view: View?) {
        // With nothing preselected or clicked, confirming does nothing and the dialog stays open.
        val base = multiLangBase ?: return
        dismiss()
        listener?.onLanguageSelected(base)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        mAdapter.selectedPosition = position
        // A full refresh also clears the highlight on the previously selected cell.
        mAdapter.notifyDataSetChanged()
        multiLangBase = mAdapter.getItem(position)
        findViewById<TextView>(R.id.mBtnConfirmIv)!!.isEnabled = true
    }

    fun setLanguageList(languageList: ArrayList<MultiLangBase>?) {
        // The stored code falls back to "hindi"; matching ignores case, so "Hindi" in the list
        // also matches.
        val currLanguageCode = SharedPrefUtils.getString(R.string.pre_key_language_code, "hindi")
        if (!TextUtils.isEmpty(currLanguageCode) && languageList != null) {
            for ((index, base) in languageList.withIndex()) {
                if (currLanguageCode!!.lowercase(Locale.getDefault()) == base.sLangCode?.lowercase(Locale.getDefault())) {
                    mAdapter.selectedPosition = index
                    multiLangBase = base
                    // The first match wins; with no match, selectedPosition and multiLangBase keep
                    // their earlier values.
                    break
                }
            }
        }
        // Data is set after selectedPosition so the first bind already shows the preselected cell.
        mAdapter.setNewData(languageList)
    }
}
