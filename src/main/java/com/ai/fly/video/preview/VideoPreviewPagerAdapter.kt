/*
 * Turns the adapter's diffed moment list into one page fragment per moment, using moment ids as
 * item ids. Operation-ad items get an ad fragment, and all others get a video fragment tagged with
 * enterFrom. List changes are passed on to the optional listener.
 */
package com.ai.fly.video.preview

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DiffUtil
import com.ai.fly.base.wup.VF.MomentWrap

/**
 * 短视频大屏页面适配器
 */
class VideoPreviewPagerAdapter(
    fragmentActivity: FragmentActivity
) : BaseFragmentStateAdapter<MomentWrap>(fragmentActivity) {
    /**
     * Contents count as equal whenever ids match, so a moment whose fields change under the same
     * id is not reported as changed.
     */
    private val itemCallback = object : DiffUtil.ItemCallback<MomentWrap>() {
        override fun areItemsTheSame(oldItem: MomentWrap, newItem: MomentWrap) =
            oldItem.lMomId == newItem.lMomId

        override fun areContentsTheSame(oldItem: MomentWrap, newItem: MomentWrap) =
            areItemsTheSame(oldItem, newItem)
    }

    lateinit var enterFrom: String

    /** 当前列表数据 */
    val momentListData
        get() = currentList as? ArrayList<MomentWrap> ?: ArrayList()

    init {
        setDiffCallback(itemCallback)
    }

    override fun createFragment(position: Int): Fragment {
        val item = momentListData[position]
        // Wrap type 1 with ad type 2 selects the ad fragment, which gets a fixed enter-from value
        // instead of enterFrom.
        if (item.iWrapType == 1 && item.tOperAd?.iType == 2) {
            return OperAdPreviewItemFragment.newInstance("enter_from_callmev2", momentListData[position])
        }
        return VideoPreviewItemFragment.newInstance(enterFrom, momentListData[position])
    }

    override fun getItemCount() = momentListData.size

    override fun getItemId(position: Int) = momentListData[position].lMomId

    override fun containsItem(momentId: Long): Boolean = containsMomentId(momentId)

    private fun containsMomentId(momentId: Long): Boolean = momentListData.any { it.lMomId == momentId }

    var listener: OnCurrentListChangedListener? = null

    interface OnCurrentListChangedListener {
        fun onCurrentListChanged(previousList: List<MomentWrap>, currentList: List<MomentWrap>)
    }

    override fun onCurrentListChanged(previousList: List<MomentWrap>, currentList: List<MomentWrap>) {
        listener?.onCurrentListChanged(previousList, currentList)
    }

    fun getItemAt(position: Int): MomentWrap? {
        return if (position < 0 || position >= momentListData.size) {
            null
        } else {
            momentListData[position]
        }
    }

    companion object
}
