/*
 * Lays out the input components vertically in a LinearLayout that onCreateView creates, giving
 * each a top margin and setting its material info. It can then append a pro-edit entry view. Last,
 * it tells each component whose matching input bean already holds selection data to show that
 * data. rootView is lateinit, so addViewToContainer must only run after onCreateView has assigned
 * it.
 */
package com.ai.material.videoeditor3.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.ai.material.videoeditor3.R
import com.yy.bi.videoeditor.interfaces.VeServices as VideoEditorManager
import com.yy.bi.videoeditor.pojo.InputBean

class UserInputFragment : BaseUserInputFragment() {
  lateinit var rootView: LinearLayout

  override fun addViewToContainer() {
    // Clearing first means calling this again rebuilds the list instead of adding a second copy of
    // every view.
    rootView.removeAllViews()
    val density = appContext.resources.displayMetrics.density
    mInputComponentList.forEach {
      it.setMaterialInfo(mMaterialId, mMaterialName)
      val view = it.componentView
      // The cast assumes each component view already has margin-capable layout params; null or
      // another params type would throw here.
      val params = view.layoutParams as ViewGroup.MarginLayoutParams
      // Converts 10 dp to pixels, for example density 2.0 gives 20 px.
      params.topMargin = (10 * density).toInt()
      rootView.addView(view, params)
    }

    if (mShowProEditEntry) {
      val entry = VideoEditorManager.getInstance().getLayoutInflater(context)
          .inflate(R.layout.video_editor_3_pro_entry, rootView, false)
      entry.setOnClickListener(mOnProEditEntryClickListener)
      rootView.addView(entry)
    }

    // Show data that was already selected for each input
    if (mInputBeanList != null && mInputComponentList.size == mInputBeanList!!.size) {
      // The size check above keeps index i aligned between components and beans, so each component
      // is matched with its own bean.
      for (i in 0 until mInputComponentList.size) {
        val inputBean = mInputBeanList?.get(i) ?: InputBean()
        if (inputBean.selectDataJson?.let { TextUtils.isEmpty(it).not() } == true) {
          mInputComponentList[i].showSelectedData()
        } else if (inputBean.multiPath?.any { it.selectDataJson?.isEmpty() == false } == true) {
          mInputComponentList[i].showSelectedData()
        }
      }
    }
  }

  override fun getContainerView(): LinearLayout {
    return rootView
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    rootView = LinearLayout(context)
    rootView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    rootView.orientation = LinearLayout.VERTICAL
    return rootView
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

}
