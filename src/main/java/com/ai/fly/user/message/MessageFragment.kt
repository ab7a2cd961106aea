/*
 * Shows a paged list of notifications of one type, with a status view standing in for the list
 * when it has no rows or the first network load failed. The type comes from the arguments set by
 * newInstance. initData uses the statusView and viewModel created in initView, so initView must
 * run first. Each result's nextId is stored and sent back on load-more, and a nextId of -1 ends
 * paging.
 */
package com.ai.fly.user.message

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.ai.fly.biz.base.BizBaseFragment
import com.ai.fly.user.R
import com.ai.fly.user.homepage.UserHomepageActivity
import com.ai.fly.user.message.adapter.MessageAdapter
import com.ai.fly.video.VideoService
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralavo.arch.repository.DataFrom
import com.dralavo.widget.MultiStatusView
import kotlinx.android.synthetic.main.message_fragment.*
import tv.athena.core.axis.Axis

class MessageFragment : BizBaseFragment(), BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.OnItemChildClickListener {

    private lateinit var adapter: MessageAdapter

    private lateinit var viewModel: MessageViewModel

    private lateinit var statusView: MultiStatusView

    /**
     * Paging cursor taken from the last successful result; 0 requests the first page.
     */
    private var nextId: Long = 0L

    /**
     * Falls back to 2 when the fragment has no arguments.
     */
    private var notificationType = 2

    override fun getRootLayoutId(): Int {
        return R.layout.message_fragment
    }

    override fun initData() {
        notificationType = arguments?.getInt(EXT_TYPE) ?: 2
        adapter = MessageAdapter(notificationType)
        adapter.emptyView = statusView
        mRv.layoutManager =
                LinearLayoutManager(lifecycleActivity)
        mRv.adapter = adapter
        adapter.setOnItemClickListener(this)
        viewModel.notificationResult.observe(this,
                Observer {

                    // A null list means the load failed. requestId 0 is treated as the first page:
                    // a network failure there shows the error status and returns before
                    // updateEmptyState, while a failure from another source falls through to the
                    // empty check.
                    if (it?.list == null) {
                        if (it.requestId == 0L) {
                            if (it?.from == DataFrom.NET) {
                                statusView.visibility = View.VISIBLE
                                // error status
                                statusView.setStatus(MultiStatusView.STATUS_ERROR)
                                return@Observer
                            }
                        } else {
                            // A failed later page keeps the rows already shown and marks load-more
                            // as failed.
                            statusView.visibility = View.GONE
                            adapter.loadMoreFail()
                        }
                    } else {
                        // An empty page leaves the adapter data alone but still updates the paging
                        // state and nextId below.
                        if (!it.list!!.isEmpty()) {
                            if (it.requestId == 0L) {
                                adapter.setNewData(it.list)
                            } else {
                                adapter.addData(it.list!!)
                            }
                        }
                        if (it.nextId == -1L) {
                            adapter.loadMoreEnd()
                        } else {
                            adapter.loadMoreComplete()
                        }
                        nextId = it.nextId
                    }
                    updateEmptyState()
                })
        adapter.onItemChildClickListener = this
        adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                viewModel.loadNotifications(notificationType, nextId)
            }
        }, mRv);
        viewModel.loadNotifications(notificationType, nextId)
    }

    private fun updateEmptyState() {
        // itemCount counts the empty-view row too, so it is subtracted. For example, with no data
        // itemCount is 1 and emptyViewCount is 1, giving 0 and the empty status.
        if (adapter.itemCount - adapter.emptyViewCount == 0) {
            statusView.visibility = View.VISIBLE
            // empty status
            statusView.setStatus(MultiStatusView.STATUS_EMPTY)
        } else {
            statusView.visibility = View.GONE
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Inflated without a parent because it is attached later as the adapter's empty view in
        // initData.
        val view = LayoutInflater.from(lifecycleActivity).inflate(R.layout.include_multi_status_view, null)
        statusView = view as MultiStatusView
        statusView.visibility = View.VISIBLE
        viewModel = ViewModelProviders.of(this).get(MessageViewModel::class.java)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        when (view?.id) {
            R.id.user_icon_iv -> {
                lifecycleActivity?.let {
                    // getItem can return null, so the uid passed on may be null.
                    UserHomepageActivity.start(it, this.adapter.getItem(position)?.lUid)
                }
            }
        }
    }

    /**
     *  点击进入视频播放界面
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val item = this.adapter.getItem(position)
        // iTag 0 opens the preview, -1 shows the deleted-video toast, and any other value does
        // nothing.
        if (item != null && item.iTag == 0) {
            val coverView = view?.findViewById<View>(R.id.moment_cover_iv)
            // If no VideoService is registered, getService returns null and the tap is ignored.
            Axis.getService(VideoService::class.java)?.startVideoPreviewActivity(
                    lifecycleActivity!!,
                    coverView,
                    item.lMomId,
                    viewModel.previewDataSource,
                    "source_from_single",
                    "enter_from_message",

                    -1L
            );

        } else if (item != null && item.iTag == -1) {

            Toast.makeText(lifecycleActivity, R.string.message_video_deleted_tips, Toast.LENGTH_LONG).show()
        }
    }


    companion object {

        private const val EXT_TYPE = "ext_type"

        /**
         * Stores the type under EXT_TYPE so initData can read it back.
         */
        fun newInstance(notificationType: Int): MessageFragment {
            val fragment = MessageFragment()
            val bundle = Bundle()
            bundle.putInt(EXT_TYPE, notificationType)
            fragment.arguments = bundle
            return fragment
        }
    }
}
