/*
 * Handles remove, click and long-click callbacks from the selection list's adapter. Removal is
 * posted through Sly as an event; both kinds of click open the item's path in ImagePreviewActivity
 * once the file is confirmed to exist.
 */
package com.bi.minivideo.main.camera.localvideo

import androidx.recyclerview.widget.RecyclerView
import com.bi.minivideo.main.R
import com.bi.minivideo.main.camera.localvideo.event.IVideoItemRemoveEvent
import com.bi.minivideo.main.camera.localvideo.multiclip.LocalInfo
import tv.athena.core.sly.Sly
import base.sdk.util.file.FileUtils
import base.sdk.util.toast.ToastUtils

/*
* the base operation for videos and images in the list contained in [view]
* */
class ItemActionListener(val view: RecyclerView, val fragment: VideoSelectFragment) :
        VideoSelectAdapter.ItemActionCallback {
    override fun onItemRemove(position: Int, item: LocalInfo) {
        // The event carries the adapter's current data, which is null if the fragment has no
        // select adapter.
        Sly.postMessage(IVideoItemRemoveEvent(item, VideoSelectFragment.getSelectAdapter(fragment)?.data))

    }

    override fun onItemClick(position: Int, item: LocalInfo) {
        // A missing file only shows a toast, so no preview starts on a deleted path.
        if (!FileUtils.isFileExist(item.path)) {
            ToastUtils.show(R.string.str_error_for_file_no_exist)
            return
        }
        ImagePreviewActivity.start(view.context, item.path!!)
    }

    /**
     * A long click behaves exactly like a plain click.
     */
    override fun onItemLongClick(position: Int, item: LocalInfo) {
        if (!FileUtils.isFileExist(item.path)) {
            ToastUtils.show(R.string.str_error_for_file_no_exist)
            return
        }
        ImagePreviewActivity.start(view.context, item.path!!)
    }

}
