/*
 * Shows a four-column grid of device images no larger than 20 MiB and lets the user pick them into
 * the activity-wide MultiClipViewModel, within a count limit taken from SelectLimitConfig.
 * loadImages queries the images, observes the result on the main thread and hands it to
 * LocalAdapter through showResult. The adapter calls back through ItemListener for clicks,
 * deselection, missing files and selection numbers. Selection state lives only in the view model's
 * lists, so the adapter reads it back through isSelected and getSelectIndex whenever it rebinds.
 * onCreateView must run before the click and refresh paths, because they use the adapter, grid and
 * model it sets up.
 */
package com.bi.minivideo.main.camera.localvideo

import android.annotation.SuppressLint
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.bi.baseui.basecomponent.BaseLinkFragment
import com.bi.baseui.recyclerview.GridItemDecoration
import com.bi.baseui.widget.WrapGridLayoutManager
import com.bi.common.toast.ToastUtil
import com.bi.minivideo.camera.LocalMediaInfo
import com.bi.minivideo.main.R
import com.bi.minivideo.main.camera.localvideo.config.SelectLimitConfig
import com.bi.minivideo.main.camera.localvideo.event.IVideoItemRemoveEvent
import com.bi.minivideo.main.camera.localvideo.media.query.ImageStoreQueryHelper
import com.bi.minivideo.main.camera.localvideo.multiclip.LocalInfo
import com.bi.minivideo.main.camera.localvideo.multiclip.MultiClipViewModel
import app.mediastore.MediaStoreUtil
import com.screen.util.metrics.DensityUtil
import com.yy.mobile.util.FP
import com.yy.mobile.util.FileUtil
import com.yy.mobile.util.log.MLog
import io.reactivex.android.schedulers.AndroidSchedulers
import lib.platform.util.image.EncodeConfig
import app.task.CoroutinesTaskFactory
import tv.athena.annotation.MessageBinding
import tv.athena.util.taskexecutor.CoroutinesTask
import java.io.File

class PhotoLocalFragment : BaseLinkFragment(), LocalAdapter.ItemListener {
    private lateinit var recyclerView: RecyclerView
    private lateinit var mAdapter: LocalAdapter
    /**
     * Default only; onCreateView replaces it with the separate or the shared limit.
     */
    private var maxCount = 10
    private lateinit var model: MultiClipViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadImages()
    }

    @SuppressLint("CheckResult")
    fun refresh() {
        if (!isAdded) {
            return
        }
        // The adapter exists only after onCreateView, so a refresh that comes earlier does
        // nothing.
        if (this::mAdapter.isInitialized) {
            val refreshTask: CoroutinesTask = CoroutinesTaskFactory.createTask {
                val count = mAdapter.itemCount
                if (count > 0) {
                    // Payload 1 asks for a partial rebind, so selection marks are redrawn without
                    // reloading the images; an empty grid reloads from the store instead.
                    mAdapter.notifyItemRangeChanged(0, count, 1)
                } else {
                    loadImages()
                }
                count
            }

            // Runs on the main thread after 300 ms; the task's result is the item count it saw.
            refreshTask.runOn(CoroutinesTask.MAIN)
            refreshTask
                    .startDelayed(300)
        }

    }

    fun refreshToTop() {
        if (!isAdded)
            return
        refresh()
        // The scroll happens at once, while the refresh itself is still delayed.
        recyclerView.scrollToPosition(0)
    }

    @SuppressLint("CheckResult")
    private fun loadImages() {
        // 20 * 1024 * 1024 = 20971520 bytes, passed as the single bind argument of the size
        // filter.
        val maxSize = (20 * 1024 * 1024)
        val maxSizeStr = maxSize.toString()
        ImageStoreQueryHelper.getAllImagesObservable(
                true,
                " ${MediaStore.Video.Media.SIZE} <= ? ",
                arrayOf(maxSizeStr))
                .k(j.b.c1.b.c())
                .g(AndroidSchedulers.mainThread())
                .h(
                        {
                            MLog.info("PhotoLocalFragment", "getAllImagesObservable ", it)
                            val list = arrayListOf<LocalMediaInfo>()
                            it.forEach {
                                // Each query result becomes an unselected LocalMediaInfo with time
                                // 0 and with its path used as both path and thumbnail.
                                list.add(LocalMediaInfo().apply {
                                    path = it.path()
                                    thumb = it.path()
                                    uri = it.uri()
                                    time = 0
                                    select = false
                                })
                            }
                            showResult(list)
                        },
                        {
                            MLog.error("PhotoLocalFragment", "getAllImagesObservable ", it)
                            // A failed query is shown like an empty one, with the no-data message.
                            showResult(arrayListOf())
                        })
    }

    private fun showResult(results: List<LocalMediaInfo>) {
        MLog.info("PhotoLocalFragment", "showResult result = ${results.size}")
        if (FP.empty(results)) {
            showNoData(0, R.string.local_photo_not_found)
            return
        } else {
            hideStatus()
            // Results that arrive before the adapter exists are dropped after the status is
            // hidden.
            if (this::mAdapter.isInitialized) {
                mAdapter.replaceDatas(results)
            }
        }

    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_video_local_list_new, container, false)
        recyclerView = root.findViewById(R.id.album_grid)

        // Cells are spaced 2 dp apart, with no spacing at the outer edges and no header row.
        recyclerView.addItemDecoration(GridItemDecoration(DensityUtil.dip2px(2.0f), 0).also {
            it.setIncludeEdge(false)
            it.setHasHeader(false)
        })
        recyclerView.layoutManager = WrapGridLayoutManager(context, 4)
        // Scoped to the activity, so the selection is shared with anything else that uses this
        // view model.
        model = ViewModelProviders.of(requireActivity()).get(MultiClipViewModel::class.java)
        maxCount = if (model.isSeparateLimit()) {
            SelectLimitConfig.getSeparateMaxCount()
        } else {
            SelectLimitConfig.getMaxCount()
        }
        mAdapter = LocalAdapter(this, model, maxCount, 1, this)
        recyclerView.adapter = mAdapter

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun selectLocalInfo(path: String): LocalInfo? {
        // Removes the selected photo with this path from the model and returns it, or returns null
        // if it was not selected; onItemDeselect updates the grid only in the first case.
        return model.getSelectedPhotos().value!!.find { it.path == path }?.also { info ->
            model.removeLocalInfo(info)
        }
    }

    override fun onItemClick(info: LocalMediaInfo, time: Long, position: Int) {
        val path = info.path
        MLog.info("PhotoLocalFragment", "selectVideo path=$path")
        if (lifecycleActivity == null) {
            return
        }
        // The count is taken before the new item is added; in separate mode only the separate-mode
        // and photo selections count toward the limit.
        val count = if (model.isSeparateLimit()) {
            videoSelectCount
        } else {
            totalSelectCount
        }
        if (model.isSeparateLimit()) {
            if (count >= maxCount) {
                ToastUtil.showToast(
                        resources.getString(
                                R.string.local_video_photo_tips_d,
                                maxCount
                        )
                )
                return
            }
        } else {
            if (count >= maxCount) {
                ToastUtil.showToast(
                        resources.getString(
                                R.string.local_video_select_tips_d,
                                maxCount
                        )
                )
                return
            }
        }
        val size = IntArray(2)
        // Files over 1 GiB (1073741824 bytes) are rejected before their dimensions are read.
        if (File(path).length() > 1024 * 1024 * 1024) {
            ToastUtil.showToast(R.string.resource_not_valid)
            return
        }

        if (MediaStoreUtil.isBelowAndroid10()) {
            EncodeConfig.getImageSize(path).let {
                size[0] = it[0]
                size[1] = it[1]
            }
        } else {
            MediaStoreUtil.getImageSize(info.uri.toString()).let {
                size[0] = it[0]
                size[1] = it[1]
            }
        }

        // Rejects an image only when both sides exceed 5000 px, e.g. 6000x6000, but not 6000x4000;
        // a zero side means the size could not be read.
        if (size[0] > 5000 && size[1] > 5000
                || size[0] == 0
                || size[1] == 0
        ) {
            ToastUtil.showToast(R.string.resource_not_valid)
            return
        }

        // A repeated click on a selected cell adds nothing and shows no toast.
        if (isSelected(path)) {
            return
        }
        val localInfo = LocalInfo(
                path,
                type = 1,
                position = position,
                localMediaInfo = info
        )
        model.addLocalInfo(localInfo)

        // With maxCount 10 and count 9, this pick reaches the limit, so the whole grid is rebound
        // instead of just this cell.
        if (count + 1 == maxCount) {
            mAdapter.notifyDataSetChanged()
        } else {
            mAdapter.notifyItemChanged(position, arrayListOf(1))
        }
    }

    override fun onFileMissing() {
        ToastUtil.showToast(R.string.local_photo_no_exist)
    }

    override fun isSelected(path: String): Boolean {
        return model.getSelectedPhotos().value!!.any {
            it.path == path
        }
    }

    /**
     * Gives the 1-based position of the path in the temp list, e.g. 3 for index 2, and 0 if the
     * path is absent.
     */
    override fun getSelectIndex(path: String): Int {
        model.getTempList().value!!
                .forEachIndexed { index, localInfo ->
                    if (path == localInfo.path) {
                        return index + 1
                    }
                }
        return 0

    }

    override fun onItemDeselect(
            info: LocalMediaInfo,
            position: Int,
            iterator: MutableIterator<LocalMediaInfo>?
    ) {
        val path = info.path
        MLog.info("PhotoLocalFragment", "unSelect path=$path")
        if (lifecycleActivity == null) {
            return
        }
        val count = if (model.isSeparateLimit()) {
            videoSelectCount
        } else {
            totalSelectCount
        }
        // Read before removal: if the limit was reached, every cell may change state, so the whole
        // grid is rebound.
        val isLimit = count >= maxCount
        selectLocalInfo(path)?.let {
            if (isLimit) {
                // 撤销选中了
                mAdapter.notifyDataSetChanged()
            } else {
                //刷新可选数字
                mAdapter.datas.forEachIndexed { index, map ->
                    it.let { check ->
                        model.getSelectedPhotos().value!!.forEach { selected ->
                            if (selected.path == map.path) {
                                mAdapter.notifyItemChanged(index, arrayListOf(1))
                            }
                        }
                    }
                }
                // 取消选中自己
                mAdapter.notifyItemChanged(position, arrayListOf(1))
            }
            // remove the item if the file does not exist
            if (!FileUtil.isFileExist(path)) {
                // When called from the scan in onItemRemove, removal goes through its iterator so
                // that the list is not changed underneath the loop.
                if (iterator != null) {
                    iterator.remove()
                    mAdapter.notifyItemRemoved(position)
                    mAdapter.notifyDataSetChanged()
                } else {
                    mAdapter.removeItem(position)
                }
            }
        }
    }

    private val videoSelectCount: Int
        get() {
            // Repeats onCreateView's lookup of the activity-scoped model.
            if (model == null) {
                model = ViewModelProviders.of(requireActivity()).get(MultiClipViewModel::class.java)
            }
            // Separate-mode count plus the photos selected here.
            return model.getSeparateModeCount() + model.getSelectedPhotos().value!!.size
        }

    private val totalSelectCount: Int
        get() {
            if (model == null) {
                model = ViewModelProviders.of(requireActivity()).get(MultiClipViewModel::class.java)
            }
            // Normal-mode count plus selected photos plus the other selected items.
            return model.getNormalModeCount() + model.getSelectedPhotos().value!!.size + model.getOtherSelected().value!!.size
        }

    override fun isShowDuration(): Boolean {
        return false
    }

    @MessageBinding
    fun onItemRemove(event: IVideoItemRemoveEvent) {
        // For type 1, the event's index is checked first; if the cell there is missing or holds
        // another path, the whole list is scanned by path instead.
        if (event.info.type == 1) {
            val info = mAdapter.datas.getOrNull(event.info.index)
            if (info == null || !(info.path?.equals(event.info.path) == true)) {
                val iterator = mAdapter.datas.iterator()
                var i = -1
                while (iterator.hasNext()) {
                    val item = iterator.next()
                    i++
                    if (item.path.equals(event.info.path)) {
                        // Passes the live iterator so that a missing file can be removed mid-scan.
                        onItemDeselect(item, i, iterator)
                    }
                }
            } else if (event.info.path != null) {
                onItemDeselect(event.info.localMediaInfo!!, event.info.index, null)
            }
        } else {

            // For other types, each cell whose position matches a type-1 entry in localInfos gets
            // a partial rebind with payload 1.
            event.localInfos?.forEachIndexed { index, it ->
                // 选择cell
                if (it.type == 1) {
                    //清理选择
                    mAdapter.notifyItemChanged(index, 1)
                }
            }

        }
    }

    companion object {
        /**
         * Creates a fragment with no arguments; all setup happens in onCreateView and
         * onViewCreated.
         */
        fun newInstance(): PhotoLocalFragment {
            return PhotoLocalFragment()
        }
    }
}
