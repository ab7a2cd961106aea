/*
 * Opened through start, which passes the title and res_id extras that onCreate reads back.
 * onCreate builds the grid, adds this screen to the view model's shared active count and observes
 * its page state. It then asks for the first page, which arrives in onPage. Visible positions map
 * through videos to ids, and only ids newly added to the shared VideoListViewModel.videoIds are
 * reported. onDestroy removes the exposure listener and takes the screen off the active count
 * again.
 */
package com.obdelia.luluchatchannel.videolist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obdelia.luluchatchannel.ChannelNavigator
import com.obdelia.luluchatchannel.R
import com.obdelia.luluchatchannel.call.CallActivity
import com.obdelia.luluchatchannel.module.bean.VideoItem
import com.obdelia.luluchatchannel.service.ChannelRegistry
import com.obdelia.luluchatchannel.utils.VideoShowEvaluator
import com.obdelia.luluchatchannel.widget.ChannelBaseRecyclerView
import com.obdelia.luluchatchannel.widget.VideoFeedItemDecoration

/**
 * The channel's video list: a two-column feed of covers, paged by the view model's cursor. A tap
 * rings the call screen until a call has been answered, and plays the video after that.
 */
class VideoListActivity : AppCompatActivity() {

    companion object {
        /**
         * Request code handed to CallActivity.start when a tap opens the call screen.
         */
        const val REQUEST_CALL = 1

        fun start(activity: Context, title: String, resId: Long) {
            val intent = Intent(activity, VideoListActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("res_id", resId)
            activity.startActivity(intent)
        }
    }

    private lateinit var viewModel: VideoListViewModel
    private lateinit var showEvaluator: VideoShowEvaluator
    /**
     * The screen's own list of loaded items; click positions and exposure positions both index it.
     */
    private val videos = ArrayList<VideoItem>()
    private val adapter = object : BaseQuickAdapter<VideoItem, BaseViewHolder>(R.layout.ch_video_list_item) {
        override fun convert(helper: BaseViewHolder, item: VideoItem) {
            Glide.with(helper.itemView).load(item.coverUrl ?: "").into(helper.itemView.findViewById<ImageView>(R.id.coverIv)!!)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate and setContentView to apply to the inflated
        // views; with no registered option the declared theme stays.
        ChannelRegistry.option?.let { setTheme(it.activityThemeStyle) }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ch_video_list_activity)
        findViewById<TextView>(R.id.titleTv)!!.text = intent.getStringExtra("title")
        // 0 when the extra is missing.
        val resId = intent.getLongExtra("res_id", 0)

        val recyclerView = findViewById<ChannelBaseRecyclerView>(R.id.recyclerView)!!
        recyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recyclerView.addItemDecoration(VideoFeedItemDecoration(resources.getDimensionPixelSize(R.dimen.ch_feed_spacing)))
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, view, position -> onVideoClick(videos[position], view) }

        // Paired with decrementActiveCount in onDestroy, so each created screen counts exactly
        // once.
        VideoListViewModel.incrementActiveCount()
        viewModel = ViewModelProvider(this).get(VideoListViewModel::class.java)
        viewModel.getPageState().observe(this) { page -> onPage(page, recyclerView, resId) }

        // Each video is reported once while any list is open.
        showEvaluator = VideoShowEvaluator(recyclerView)
        showEvaluator.addListener(object : VideoShowEvaluator.VisibleItemsListener {
            override fun onItemsVisible(positions: Set<Int>) {
                // getOrNull drops positions past the list's end: visible {0, 1, 5} with three
                // videos yields the ids of items 0 and 1 only.
                val ids = positions.mapNotNull { videos.getOrNull(it)?.id }
                    .filter { VideoListViewModel.videoIds.add(it) }
                showEvaluator.reportExposure(ids)
            }
        })
        // The first request uses cursor 0; later ones use viewModel.nextId.
        viewModel.loadPage(0, resId)
    }

    private fun onPage(page: VideoListViewModel.VideoPage, recyclerView: ChannelBaseRecyclerView, resId: Long) {
        // A fresh page replaces the list, and resetting the evaluator's ranges lets the new
        // positions be checked again.
        if (page.isFresh) {
            videos.clear()
            showEvaluator.resetRanges()
        }
        page.data?.let { videos.addAll(it) }
        // The adapter gets its own copy, so it stays in the same order as videos, which the click
        // handler relies on.
        adapter.setNewData(ArrayList(videos))
        adapter.loadMoreComplete()
        // The last page stops asking for more; a failed page may be asked for again.
        adapter.setOnLoadMoreListener(if (page.isEnd) null else BaseQuickAdapter.RequestLoadMoreListener {
            viewModel.loadPage(viewModel.nextId, resId)
        }, recyclerView)
        // Posted so that visibility is measured after the RecyclerView has laid out the new items.
        recyclerView.post { showEvaluator.notifyListener() }
    }

    private fun onVideoClick(item: VideoItem, view: View) {
        val option = ChannelRegistry.option
        // The video plays only when a call was answered and an option is registered; otherwise the
        // call screen opens.
        if (VideoListViewModel.hasAnsweredCall(application) && option != null) {
            ChannelNavigator.openPlayVideo(this, item.id, option)
        } else {
            CallActivity.start(this, item.coverUrl ?: "", item.id, "", view, REQUEST_CALL)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        showEvaluator.removeListener()
        VideoListViewModel.decrementActiveCount()
    }
}
