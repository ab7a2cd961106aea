package com.ai.fly.user.homepage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ai.fly.base.wup.VF.MomentWrap
import com.ai.fly.biz.base.BizBaseFragment
import com.ai.fly.user.R
import com.ai.fly.video.VideoService
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralavo.widget.MultiStatusView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import tv.athena.core.axis.Axis

/**
 * One tab of the user page: the moments of the uid in "ext_uid", a page at a time, as covers.
 * "ext_tab" 0 lists the user's videos, 1 those shot with a customized effect, 2 those the user
 * liked. A tap opens the preview on that moment, which pages on from this list's cursor.
 */
class VideoListFragment : BizBaseFragment(), BaseQuickAdapter.OnItemClickListener {

    companion object {
        /** The preview's source of each tab; it loads the pages after this list's the same way. */
        private val SOURCES = arrayOf("source_from_me", "source_from_customized_effect", "source_from_favor")
    }

    private val adapter = object : BaseQuickAdapter<MomentWrap, BaseViewHolder>(R.layout.user_video_list_item, ArrayList()) {
        override fun convert(helper: BaseViewHolder, item: MomentWrap) {
            helper.setText(R.id.moment_title_tv, item.tMaterialInfo?.sMaterialName)
            Glide.with(helper.itemView).load(item.tVideo?.sCoverUrl).into(helper.getView<ImageView>(R.id.moment_cover_iv))
        }
    }

    private lateinit var statusView: MultiStatusView

    private var uid = 0L

    private var tab = 0

    /** The cursor of the next page: 0 for the first, below 0 after the last. */
    private var nextId = 0L

    private var loading: Disposable? = null

    override fun getRootLayoutId(): Int = R.layout.user_video_list_fragment

    override fun initView(savedInstanceState: Bundle?) {
        uid = arguments?.getLong("ext_uid") ?: 0L
        tab = arguments?.getInt("ext_tab") ?: 0
        statusView = LayoutInflater.from(lifecycleActivity).inflate(R.layout.include_multi_status_view, null) as MultiStatusView
    }

    override fun initData() {
        val list = requireView().findViewById<RecyclerView>(R.id.mRv)!!
        list.layoutManager = GridLayoutManager(lifecycleActivity, 3)
        list.adapter = adapter
        adapter.emptyView = statusView
        adapter.setOnItemClickListener(this)
        adapter.setOnLoadMoreListener({ load() }, list)
        // uid 0 is the logged-out self page: there is no one whose videos could be listed.
        if (uid != 0L) load()
    }

    private fun load() {
        val videoService = Axis.getService(VideoService::class.java) ?: return
        val requestId = nextId
        // A failed page has no list.
        val page: Observable<Pair<List<MomentWrap>?, Long>> = if (tab == 2) {
            videoService.getFavorMomentList(uid, requestId, true)
                .map { Pair(it.data?.let { rsp -> rsp.vMomWrap ?: ArrayList() }, it.data?.lNextId ?: requestId) }
        } else {
            videoService.getMomentList(uid, if (tab == 1) 3 else 1, requestId, true)
                .map { Pair(it.data?.let { rsp -> rsp.vMomWrap ?: ArrayList() }, it.data?.lNextId ?: requestId) }
        }
        if (requestId == 0L) statusView.setStatus(MultiStatusView.STATUS_LOADING)
        loading = page.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe { onPage(requestId, it.first, it.second) }
    }

    private fun onPage(requestId: Long, moments: List<MomentWrap>?, next: Long) {
        if (moments == null) {
            // A failed later page keeps the loaded rows.
            if (requestId == 0L) statusView.setStatus(MultiStatusView.STATUS_ERROR) else adapter.loadMoreFail()
            return
        }
        if (requestId == 0L) adapter.setNewData(ArrayList(moments)) else adapter.addData(moments)
        nextId = next
        if (next < 0) adapter.loadMoreEnd() else adapter.loadMoreComplete()
        statusView.setStatus(if (adapter.data.isEmpty()) MultiStatusView.STATUS_EMPTY else MultiStatusView.STATUS_COMPLETE)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val item = this.adapter.getItem(position) ?: return
        Axis.getService(VideoService::class.java)?.startVideoPreviewActivity(
            lifecycleActivity!!,
            ArrayList(this.adapter.data),
            item.lMomId,
            uid,
            SOURCES[tab],
            "enter_from_me",
            nextId
        )
    }

    override fun onDestroyView() {
        loading?.dispose()
        super.onDestroyView()
    }
}
