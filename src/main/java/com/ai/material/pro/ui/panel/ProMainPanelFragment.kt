/*
 * Hosts the main editing panel: an effect category child fragment found by id, a user input child
 * fragment found by tag, and a horizontal list of custom effects with a header row. Callbacks go
 * up to outer listeners: category events go to the ProEffectPanelListener given through
 * setConfirmEditListener, and list clicks, deletions and input changes go to the parent fragment
 * captured in onAttach. The selected effect lives only in the adapter's currSelectedItem, and the
 * owner changes it through the add, remove and select methods, matching either by EffectContext
 * equality or by skyEffectTrackId. The user input child is set up from the activity-scoped view
 * model only once the fragment is resumed.
 */
package com.ai.material.pro.ui.panel

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ai.material.pro.bean.EffectContext
import com.ai.material.pro.bean.EffectWrapper
import com.ai.material.pro.ui.ProBaseFragment
import com.ai.material.pro.ui.ProVideoEditViewModel
import com.ai.material.proeditor.R
import com.ai.material.videoeditor3.ui.callback.OnUIChangedListener
import com.ai.material.videoeditor3.ui.collector.ModificationCollector
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yy.bi.videoeditor.interfaces.VeServices
import com.yy.bi.videoeditor.widget.ClickZoomTouchListener

/**
 * 主功能面板
 */
class ProMainPanelFragment : ProBaseFragment() {
    /**
     * Activity-scoped, so it holds the options and the saved user input shared with the other
     * fragments of the same activity.
     */
    private val proVideoEditViewModel: ProVideoEditViewModel by activityViewModels()
    private val proUserInputFragmentTAG = "user_input_fragment"
    private lateinit var effectCateFragment: ProEffectMainFragment
    /**
     * Stays null until setConfirmEditListener is called, and events from the category panel are
     * dropped until then.
     */
    private var mProEffectPanelListener: ProEffectPanelListener? = null
    private var onCustomEffectCallback: OnCustomEffectCallback? = null
    private var onUIChangedListener: OnUIChangedListener? = null
    /**
     * Assigned only in initUserInputFragment, so getUserInputData called earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var userInputFragment: ProUserInputFragment
    /**
     * Created with the fragment rather than with the view, so its data survives view recreation,
     * and onCreateView attaches it to each new RecyclerView.
     */
    private val adapter = InputEffectAdapter()
    private lateinit var recyclerView: RecyclerView


    interface ProEffectPanelListener {
        fun confirmEdit()
        fun catePanelDidAppear()
        fun catePanelDidDisAppear()
    }

    /**
     * Shows each EffectContext as a thumbnail, and only the row equal to currSelectedItem shows
     * its stroke and delete icon.
     */
    class InputEffectAdapter :
        BaseQuickAdapter<EffectContext, BaseViewHolder>(R.layout.material_pro_item_custom_effect) {
        /**
         * One instance is shared by every row.
         */
        private val clickZoomTouchListener = ClickZoomTouchListener(0.9f)
        /**
         * Compared with ==, so equals on EffectContext decides which row counts as selected.
         */
        var currSelectedItem: EffectContext? = null
        var onAdapterItemDeleteListener: OnAdapterItemDeleteListener? = null

        override fun convert(helper: BaseViewHolder, item: EffectContext) {
            val iv = helper.getView<ImageView>(R.id.image_view)
            Glide.with(iv).load(item.config.item.effImg).into(iv)
            helper.itemView.setOnTouchListener(clickZoomTouchListener)
            val deleteIv = helper.getView<View>(R.id.deleteIv)
            // Set again on every bind, so a recycled row's delete icon reports the item it now
            // shows.
            deleteIv.setOnClickListener {
                onAdapterItemDeleteListener?.onDelete(item)
            }
            // Both visibilities are set in each branch because rows are recycled and would
            // otherwise keep the previous item's state.
            if (currSelectedItem == item) {
                helper.setVisible(R.id.strokeView, true)
                helper.setVisible(R.id.deleteIv, true)

            } else {
                helper.setVisible(R.id.strokeView, false)
                helper.setVisible(R.id.deleteIv, false)

            }
        }

        /**
         * Turns an item into an adapter position by adding the header count: with one header, data
         * index 2 becomes position 3. A null argument does nothing.
         */
        fun notifyItemChanged(effectContext: EffectContext?) {
            if (effectContext !== null) {
                val rightIndex = data.indexOfFirst { it == effectContext }
                notifyItemChanged(rightIndex + headerLayoutCount)
            }
        }
    }


    private fun initRecyclerView() {
        // This.adapter is the fragment's adapter, since the lambda parameter shadows the name; the
        // bounds check skips positions outside the data list.
        adapter.setOnItemClickListener { adapter, view, position ->
            if (position >= 0 && position < adapter.data.size) {
                val wrapper = this.adapter.data[position]
                onCustomEffectCallback?.onCustomEffectClick(wrapper)
            }
        }
        // Only reports the deletion; the row leaves the list only when removeCustomEffect is
        // called.
        adapter.onAdapterItemDeleteListener = object : OnAdapterItemDeleteListener {
            override fun onDelete(effectContext: EffectContext) {
                onCustomEffectCallback?.onCustomEffectDelete(effectContext)
            }
        }
    }

    /**
     * The selection is set before the item is appended, so the new row's first bind already shows
     * its stroke.
     */
    fun addCustomEffect(effectContext: EffectContext) {
        adapter.currSelectedItem = effectContext
        adapter.addData(effectContext)
    }

    /**
     * Returns null before the view is created or after it is destroyed.
     */
    fun getPlayButton(): View? = view?.findViewById<ImageView>(R.id.playBtn)

    /**
     * Builds a fresh Bundle on each call and lets the child fragment fill it.
     */
    fun getUserInputData(): Bundle? {
        val info = Bundle()
        userInputFragment.saveComponentState(info)
        return info
    }

    private fun initUserInputFragment() {
        val info = proVideoEditViewModel.proVideoOptions
        // The cast with !! throws if no fragment has this tag or it has another type.
        userInputFragment =
                (childFragmentManager.findFragmentByTag(proUserInputFragmentTAG) as? ProUserInputFragment)!!
        userInputFragment.inputList = info.inputBeanList
        userInputFragment.setInputResourcePath(info.inputResourcePath)
        userInputFragment.videoInputBean = info.videoInputBean
        userInputFragment.setMaterialInfo(info.materialId, info.materialName)
        // Forwards child events to the parent captured in onAttach, and drops them while that
        // reference is null after detach.
        userInputFragment.setOnUIChangedListener(object : OnUIChangedListener {
            override fun onChanged(modificationCollector: ModificationCollector) {
                onUIChangedListener?.onChanged(modificationCollector)
            }

            override fun onCancel() {
                onUIChangedListener?.onCancel()
            }

            override fun preChanged() {
                onUIChangedListener?.preChanged()
            }
        })
        // The restore runs last, after the inputs, paths and material info are set and init has
        // run.
        userInputFragment.init()
        userInputFragment.restoreComponentState(proVideoEditViewModel.userInputData)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        effectCateFragment =
                (childFragmentManager.findFragmentById(R.id.effect_fragment) as ProEffectMainFragment)
        effectCateFragment.setListener(object : ProEffectMainFragment.ProEffectCateListener {
            override fun confirmEdit() {
                mProEffectPanelListener?.confirmEdit()
            }

            override fun catePanelDidAppear() {
                mProEffectPanelListener?.catePanelDidAppear()
            }

            override fun catePanelDidDisAppear() {
                mProEffectPanelListener?.catePanelDidDisAppear()
            }

        })
        initRecyclerView()
        // Deferred until resumed; the isInitialized check keeps a later call on the same instance
        // from replacing an existing setup.
        lifecycleScope.launchWhenResumed {
            if (!::userInputFragment.isInitialized) {
                initUserInputFragment()
            }
        }
    }

    /**
     * Both casts throw if there is no parent fragment or it lacks either interface.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        onUIChangedListener = parentFragment as OnUIChangedListener
        onCustomEffectCallback = parentFragment as OnCustomEffectCallback
    }

    /**
     * Needs onActivityCreated to have run first, or the lateinit read throws.
     */
    fun onBackPressed() {
        effectCateFragment.onBackPressed()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates through VeServices instead of the inflater passed in, and does the same for the
        // header below.
        val root =
                VeServices.getInstance().getFragmentInflater(this)
                    .inflate(R.layout.material_pro_main_panel_fragment, container, false)
        val headerView = VeServices.getInstance().getFragmentInflater(this)
            .inflate(R.layout.material_pro_user_input_header, null)
        // Index 0 sets the header, replacing one left from an earlier view. The header is laid out
        // horizontally to match the horizontal list.
        adapter.setHeaderView(headerView, 0, LinearLayout.HORIZONTAL)
        adapter.headerLayout.gravity = Gravity.CENTER_VERTICAL
        recyclerView = root.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager =
                LinearLayoutManager(inflater.context).apply { orientation = RecyclerView.HORIZONTAL }
        recyclerView.adapter = adapter
        return root
    }

    /**
     * Clears only the parent callbacks; mProEffectPanelListener stays set.
     */
    override fun onDetach() {
        super.onDetach()
        onUIChangedListener = null
        onCustomEffectCallback = null
    }

    /**
     * Clears the selection first so a removed item is never left selected. An item not in the list
     * is ignored.
     */
    fun removeCustomEffect(effectContext: EffectContext) {
        if (adapter.currSelectedItem == effectContext) {
            adapter.currSelectedItem = null
        }
        val rightIndex =
            adapter.data.indexOfFirst { wrapper -> wrapper == effectContext }
        if (rightIndex>=0){
            adapter.remove(rightIndex)
        }
    }

    fun setConfirmEditListener(l: ProEffectPanelListener) {
        mProEffectPanelListener = l
    }

    /**
     * Does nothing when the selection is unchanged. Otherwise it rebinds the old and new rows:
     * going from A to B refreshes A's row and B's row, and a null side is skipped.
     */
    fun setCurrSelectedCustomEffect(context: EffectContext?) {
        if (context==adapter.currSelectedItem){
            return
        }
        val oldSelectedEffectContext = adapter.currSelectedItem
        adapter.currSelectedItem = context
        adapter.notifyItemChanged(oldSelectedEffectContext)
        adapter.notifyItemChanged(context)
    }

    interface OnAdapterItemDeleteListener {
        fun onDelete(effectContext: EffectContext)
    }

    /**
     * Swaps only the icon and does nothing while there is no view.
     */
    fun setPlayButtonState(isPlaying: Boolean) {
        if (isPlaying) {
            view?.findViewById<ImageView>(R.id.playBtn)
                ?.setImageResource(R.drawable.material_pro_ic_stop)
        } else {
            view?.findViewById<ImageView>(R.id.playBtn)
                ?.setImageResource(R.drawable.material_pro_ic_play)
        }
    }


    /**
     * Finds the item with the same skyEffectTrackId, so a wrapper with no match leaves nothing
     * selected. The early return compares the old selection with the result of that lookup, not
     * with the argument.
     */
    fun setCurrSelectedCustomEffect(wrapper: EffectWrapper?) {
        val oldContext = adapter.currSelectedItem
        if (wrapper!==null){
           adapter.currSelectedItem=adapter.data.firstOrNull { it.wrapper.skyEffectTrackId==wrapper.skyEffectTrackId }
        }else{
            adapter.currSelectedItem=null
        }
        if (oldContext==adapter.currSelectedItem){
            return
        }
        adapter.notifyItemChanged(oldContext)
        adapter.notifyItemChanged(adapter.currSelectedItem)
    }

    /**
     * Matches by skyEffectTrackId and removes only the first matching row.
     */
    fun removeCustomEffect(wrapper: EffectWrapper) {
        if (adapter.currSelectedItem?.wrapper?.skyEffectTrackId == wrapper.skyEffectTrackId) {
            adapter.currSelectedItem = null
        }
        val rightIndex =
            adapter.data.indexOfFirst { it.wrapper.skyEffectTrackId == wrapper.skyEffectTrackId }
        if (rightIndex>=0){
            adapter.remove(rightIndex)
        }
    }

    /**
     * Implemented by the parent fragment, as onAttach requires.
     */
    interface OnCustomEffectCallback {
        fun onCustomEffectClick(wrapper: EffectContext)
        fun onCustomEffectDelete(wrapper: EffectContext)
    }
}
