/*
 * Shows a horizontal strip of effect categories and, when one is tapped, expands a bottom sheet
 * whose content area hosts a list fragment for that category. Category data arrives from the
 * activity-scoped ProEffectMainViewModel through effectCategoryRsp, and onLoadData picks between
 * filling the strip, an empty or error view, and a toast. The panel has three display modes: the
 * collapsed strip, the expanded sheet and the empty view. Each mode sets view visibility, root
 * size and sheet state, and removes or replaces the child fragment. The listener given to
 * setListener hears panel appear and disappear events and confirmations.
 */
package com.ai.material.pro.ui.panel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ai.material.pro.bean.EffectCategory
import com.ai.material.pro.bean.EffectWrapper
import com.ai.material.pro.ui.ProBaseFragment
import com.ai.material.pro.ui.ProVideoEditViewModel
import com.ai.material.pro.ui.panel.repo.FetchResult
import com.ai.material.proeditor.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.dralavo.commonutil.util.DimensionUtil
import com.yy.bi.videoeditor.interfaces.VeServices
import kotlinx.android.synthetic.main.material_pro_fragment_effect_cate.*
import tv.athena.klog.api.KLog
import tv.athena.util.RuntimeInfo

/**
 * 用于处理 表情等 素材面板的显示
 */
class ProEffectMainFragment: ProBaseFragment(), View.OnClickListener {

    /**
     * Root view from onCreateView, resized to 70dp tall for the strip and 210dp for the expanded
     * sheet; while it is null the resize blocks are skipped.
     */
    private var rooView: View? = null

    /**
     * Activity-scoped, so the category data and edit session are shared with the host activity and
     * its other fragments.
     */
    private val proEffectCateViewModel by activityViewModels<ProEffectMainViewModel>()
    private val proVideoEditViewModel by activityViewModels<ProVideoEditViewModel>()

    private val adapter by lazy {
        ProEffectCategoryAdapter()
    }

    /**
     * Child list currently placed in contentFl; a new one is created on each category tap, and
     * removal leaves this reference set.
     */
    private var contentFragment: ProEffectListFragment? = null

    private var bottomSheetBehavior: BottomSheetBehavior<LinearLayout>? = null

    /**
     * 确认编辑，收起特效面板并回调
     */
    private fun doConfirmAction() {
        // This is null when no list was ever opened, so only a true result triggers confirmEdit;
        // collapsing and the disappear callback happen in every case.
        val isFragmentAdd = contentFragment?.hasAdded()
        if (isFragmentAdd == true) {
            proEffectCateListener?.confirmEdit()
        }
        showEffectCate()
        proEffectCateListener?.catePanelDidDisAppear()
    }

    private fun initData() {
        proEffectCateViewModel.loadEffectCategory()
    }

    private fun initListener() {
        // A null item from getItem makes the tap do nothing.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.getItem(position)?.let {
                showEffectFragment(it)
                proEffectCateListener?.catePanelDidAppear()
            }
        }
        // 列表加载
        observeBy(proEffectCateViewModel.effectCategoryRsp) {
            onLoadData(it)
        }
        // 编辑会话状态变化
        observeBy(proVideoEditViewModel.openEditSession()) {
            // The value is a nullable Boolean, so only an explicit true saves the current
            // single-action effects.
            if (it == true) {
                saveSameTmpCateData()
            }
        }
        // 点击事件处理
        closeIv.setOnClickListener(this)
        confirmIv.setOnClickListener(this)
        emptyView.setOnClickListener(this)
    }

    private var proEffectCateListener: ProEffectCateListener? = null

    private fun initView() {
        bottomSheetCl.visibility = View.GONE
        bottomBar.visibility = View.GONE

        effectCateRv.visibility = View.VISIBLE
        val layoutParams = bottomSheetLl.layoutParams as CoordinatorLayout.LayoutParams
        // If the layout behavior is not a BottomSheetBehavior, this stays null and every later
        // state change becomes a no-op.
        bottomSheetBehavior = layoutParams.behavior as? BottomSheetBehavior<LinearLayout>
        bottomSheetBehavior?.isHideable = false
        bottomSheetBehavior?.setPeekHeight(DimensionUtil.dipToPx(80f),true)
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = RecyclerView.HORIZONTAL
        effectCateRv.layoutManager = layoutManager
        effectCateRv.adapter = adapter
        showEffectCate()
    }

    /**
     * A null result shows a network error. A network result with code 0 fills the strip, or shows
     * a load-failed message with code 0 when the list is empty. A nonzero code shows the empty
     * view only if nothing is listed yet; otherwise it toasts and keeps the old list. Non-network
     * data only refills the adapter, and only when it is non-empty.
     */
    private fun onLoadData(result: FetchResult<List<EffectCategory>>?) {
        if (result == null) {
            showEmptyView(RuntimeInfo.getAppContext().getString(R.string.network_error))
            return
        }

        if (result.isFromNet) {
            if (result.code == 0) {
                if (result.data.isNullOrEmpty()) {
                    showEmptyView(getStringRes(R.string.video_editor_load_failed_with_code,result.code))
                } else {
                    adapter.setNewData(result.data)
                    showEffectCate()
                }
            } else {
                if (adapter.data.isEmpty()) {
                    showEmptyView(getStringRes(R.string.network_error))
                } else {
                    VeServices.getInstance().getToast()
                        .show(
                            getStringRes(R.string.video_editor_load_failed_with_code, result.code))
                }
                KLog.errorFormat(TAG, "fetchEffectCategory() failed, %s(%d)", result.message, result.code)
            }

        } else {
            if (result.data.isNullOrEmpty().not()) {
                adapter.setNewData(result.data)
            }
        }
    }


    private fun saveSameTmpCateData() {
        // 按特效类型保存单一动作特效的当前数据
        val list = proVideoEditViewModel.getAllEffectContext()?.filter { it.wrapper != null && it.config?.item?.actionType == 1 } ?: return
        val cateItems: MutableMap<String, EffectWrapper> = mutableMapOf()
        // Keyed by effType, so later contexts overwrite earlier ones; two contexts of the same
        // effType save only the last wrapper.
        list.forEach { cateItems[it.config!!.item!!.effType] = it.wrapper!! }
        for((effId, wrapper) in cateItems) {
            proEffectCateViewModel.saveSingleActionEffectItem(effId, wrapper)
        }
    }

    /**
     * Collapsed mode: strip visible, sheet and bar hidden, root 70dp tall, sheet collapsed, child
     * list removed.
     */
    private fun showEffectCate() {
        bottomBgView.visibility = View.GONE

        bottomSheetCl.visibility = View.GONE
        bottomBar.visibility = View.GONE

        effectCateRv.visibility = View.VISIBLE

        emptyView?.visibility = View.GONE

        (rooView?.layoutParams)?.let {
            it.width = DimensionUtil.getScreenWidth()
            it.height = DimensionUtil.dipToPx(70f)
            rooView?.layoutParams = it
        }

        showExpandedState(BottomSheetBehavior.STATE_COLLAPSED)

        contentFragment?.let {
            childFragmentManager
                .beginTransaction()
                .remove(it)
                .commitAllowingStateLoss()
        }
    }

    /**
     * 点击素材主类别展开的界面
     */
    private fun showEffectFragment(it: EffectCategory) {
        bottomBgView.visibility = View.VISIBLE

        bottomSheetCl.visibility = View.VISIBLE
        bottomBar.visibility = View.VISIBLE

        effectCateRv.visibility = View.GONE

        emptyView?.visibility = View.GONE

        cateNameTv?.text = it.name

        (rooView?.layoutParams)?.let {
            it.width = DimensionUtil.getScreenWidth()
            it.height = DimensionUtil.dipToPx(210f)
            rooView?.layoutParams = it
        }

        bottomBgView.layoutParams?.let {
            it.height = DimensionUtil.dipToPx(148f)
            bottomBgView?.layoutParams = it
        }

        showExpandedState(BottomSheetBehavior.STATE_EXPANDED)

        // A fresh list fragment per tap; replace drops whatever list occupied contentFl.
        contentFragment = ProEffectListFragment.newInstance(it)

        childFragmentManager
            .beginTransaction()
            .replace(R.id.contentFl, contentFragment!!)
            .commitAllowingStateLoss()
    }

    /**
     * Hides the strip and sheet parts and removes the child list, but leaves root size and sheet
     * state as they were.
     */
    private fun  showEmptyView(msg: String) {
        bottomBar.visibility = View.GONE
        bottomBgView.visibility = View.GONE
        bottomSheetCl.visibility = View.GONE

        effectCateRv.visibility = View.GONE
        emptyView.text = msg
        emptyView.visibility = View.VISIBLE
        contentFragment?.let {
            childFragmentManager
                .beginTransaction()
                .remove(it)
                .commitAllowingStateLoss()
        }
    }

    /**
     * 设置特效面板的展开状态
     * @param  state  特效面板的状态**/

    private fun showExpandedState(state: Int) {
        // 状态不同时才设置
        if (bottomSheetBehavior?.state != state) {
            bottomSheetBehavior?.state = state
        }
    }

    /**
     * initView must run first because the listeners and the observed load result use the adapter
     * and views it sets up; initData then starts the load.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initListener()
        initData()
    }

    /**
     * Back is treated as a confirmation: it collapses and reports confirmEdit if a list was open.
     */
    fun onBackPressed() {
        doConfirmAction()
    }

    override fun onClick(click: View?) {
        when(click) {
            confirmIv -> doConfirmAction()
            // Tapping the empty view retries the category load.
            emptyView -> proEffectCateViewModel.loadEffectCategory()
            closeIv ->
                contentFragment?.clearEffects {
                    showEffectCate()
                    proEffectCateListener?.catePanelDidDisAppear()
                }

        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with the inflater from VeServices instead of the one passed in; attachToRoot is
        // false, so the container only supplies layout params.
        rooView = VeServices.getInstance().getFragmentInflater(this)
            .inflate(
                R.layout.material_pro_fragment_effect_cate,
                container,
                false
            )
        return rooView
    }

    /**
     * Holds a single listener; each call replaces the previous one.
     */
    fun setListener(listener: ProEffectCateListener) {
        proEffectCateListener = listener
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    companion object {
        private const val TAG = "ProEffectCateFragment"
    }

    /**
     * Callbacks to the host: appear on a category tap, disappear on confirm, back or close, and
     * confirmEdit only when a list was open.
     */
    interface ProEffectCateListener {

        /** 素材面板展开 */
        fun catePanelDidAppear()

        /** 素材面板消失 */
        fun catePanelDidDisAppear()

        /** 确认应用 */
        fun confirmEdit()
    }
}
