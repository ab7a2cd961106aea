/*
 * Shows one category of stickers in a horizontal, paged list and hands the chosen sticker's local
 * file to a host listener. newInstance stores the arguments, and onCreate reads them back.
 * onViewCreated wires up the adapter, subscribes to the view model's sticker list, then requests a
 * page. Items reach the adapter only through getStickerList, while each loadPage status drives the
 * loading, error and load-more states. A click reports a cached file at once, or starts a download
 * tagged with this fragment's hashCode whose success callback reports the file later.
 */
package com.dralavo.davinci.editor

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dralavo.davinci.R
import com.dralavo.davinci.editor.adapter.StickerListAdapter
import com.dralavo.davinci.editor.module.StickerViewModel
import com.dralavo.davinci.editor.module.bean.StickerItem
import com.dralavo.davinci.util.DeBitmapLoader
import com.dralavo.davinci.widget.DeLoadMoreView
import com.dralavo.widget.MultiStatusView
import java.io.File

/**
 * 显示素材列表
 *
 */
class StickerListFragment : Fragment() {

    /**
     * Implemented by the parent fragment or by the host activity, and onAttach requires one of
     * them.
     */
    interface StickerPickListener {
        fun onLocalEntryClick()

        fun onStickerSelected(item: StickerItem, path: File)
    }

    /**
     * Set in onAttach and cleared in onDetach, so callbacks that arrive after detach are dropped.
     */
    private var listener: StickerPickListener? = null

    private var categoryType: String? = null
    private var showLocalEntry = false
    private val viewModel by viewModels<StickerViewModel>()
    private val stickerListAdapter = StickerListAdapter(this)

    /**
     * Blocks overlapping page requests, and stays true while a request keeps reporting status 2.
     */
    private var loading: Boolean = false

    private var statusView: MultiStatusView? = null

    /**
     * The last page that loaded successfully, so load-more asks for page + 1.
     */
    private var page = 1

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment is preferred over the activity, and if neither implements the
        // interface, attaching throws.
        listener = parentFragment as? StickerPickListener
                ?: context as? StickerPickListener
                ?: throw RuntimeException("$parentFragment or $context must implementation ${StickerPickListener::class.java.name}")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // A bundle without a category aborts creation, and a missing local-entry flag reads as
            // false.
            categoryType = getString(CATEGORY_TYPE) ?: throw Exception("categoryType 不能为空!")
            showLocalEntry = getBoolean(SHOW_LOCAL_ENTRY)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated apart from the layout so that onViewCreated can hand it to the adapter as its
        // empty view.
        statusView = inflater.inflate(R.layout.de_status_view, container, false) as MultiStatusView
        return inflater.inflate(R.layout.de_fragment_sticker_list, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels downloads by the same hashCode tag that selectSticker passes to download.
        DeBitmapLoader.cancel(hashCode())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Observers bound to the old view lifecycle are removed with it, so the guard is reset to
        // let a new view load again.
        loading = false
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        statusView?.setStatus(MultiStatusView.STATUS_EMPTY)
        stickerListAdapter.emptyView = statusView
        stickerListAdapter.setLoadMoreView(DeLoadMoreView())
        requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.layoutManager =
            LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.adapter = stickerListAdapter
        initListeners()
        // The page is 1 on first creation, and a recreated view reloads the last page that
        // succeeded.
        loadPage(page)
    }

    private fun loadPage(page: Int) {
        if (loading) {
            return
        }
        loading = true
        statusView?.setStatus(MultiStatusView.STATUS_LOADING)
        // Each call returns a new LiveData that lives only as long as the view.
        viewModel.loadStickerPage(categoryType!!, page).observe(viewLifecycleOwner, Observer {
            // Any status except loading, including a null value, frees the guard for a retry or
            // the next page.
            if (it?.status != 2) {
                loading = false
            }
            // 0: 成功, 1: 失败, 2: 加载中
            when (it?.status) {
                0 -> {
                    // For example, with totalPage 3, page 2 only completes load-more, while page 3
                    // also calls loadMoreEnd so no further pages are requested.
                    this.page = page
                    // 上拉加载
                    if (page > 1) {
                        stickerListAdapter.loadMoreComplete()
                        if (page >= it.totalPage) {
                            stickerListAdapter.loadMoreEnd()
                        }
                    } else {
                        statusView?.setStatus(MultiStatusView.STATUS_EMPTY)
                        if (page >= it.totalPage) {
                            stickerListAdapter.loadMoreEnd()
                        }
                    }
                }
                1 -> {
                    // A failed later page keeps the existing items and marks the load-more footer
                    // as failed, and only a failed first page shows the error state.
                    if (page > 1) {
                        stickerListAdapter.loadMoreFail()
                    } else {
                        statusView?.setStatus(MultiStatusView.STATUS_ERROR)
                    }
                }
                2 -> {
                    // Later pages rely on the load-more footer, so only the first page shows the
                    // full loading state.
                    if (page <= 1) {
                        statusView?.setStatus(MultiStatusView.STATUS_LOADING)
                    }
                }
            }
        })
    }

    private fun initListeners() {
        // Every emission replaces the whole adapter list, while a null emission keeps the current
        // items.
        viewModel.getStickerList(categoryType!!).observe(viewLifecycleOwner, Observer(fun(list) {
            if (list == null) return
            stickerListAdapter.data.clear()
            // 显示本地素材项
            if (showLocalEntry) {
                // A type-1 placeholder at position 0 stands for the local-file entry.
                stickerListAdapter.data.add(StickerItem().apply {
                    type = 1
                })
            }
            stickerListAdapter.data.addAll(list)
            stickerListAdapter.notifyDataSetChanged()
        }))
        stickerListAdapter.setOnItemClickListener { _, _, position ->
            if (position < 0 || position >= stickerListAdapter.data.size) return@setOnItemClickListener
            val item = stickerListAdapter.data[position]
            // Item types other than 0 and 1 do nothing when clicked.
            when (item.type) {
                0 -> {
                    selectSticker(item)
                }
                1 -> {
                    listener?.onLocalEntryClick()
                }
            }
        }
        stickerListAdapter.setOnLoadMoreListener({
            // loadPage drops this request while an earlier load is still running.
            loadPage(page + 1)
        }, requireView().findViewById(R.id.recyclerView))
    }

    /**
     * 点击素材, 回调
     */
    private fun selectSticker(item: StickerItem) {
        // Items without a url can't be selected and are skipped silently.
        val url = item.url ?: return
        // A url that is already downloading is ignored, so repeated taps start one download, and
        // the uncached case reports its result through downloadCallback.
        when {
            DeBitmapLoader.isCached(url) -> {
                val file = DeBitmapLoader.getCacheFile(url)
                listener?.onStickerSelected(item, file)
            }
            DeBitmapLoader.isDownloading(url) -> {
                // do nothing
            }
            else -> {
                DeBitmapLoader.download(hashCode(), url, downloadCallback)
                stickerListAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * One callback is shared by every download from this fragment, so it ignores progress and
     * redraws the list on either outcome.
     */
    private val downloadCallback = object : DeBitmapLoader.DownloadCallback {

        override fun onProgress(url: String, progress: Int) {
        }

        override fun onFail(url: String, e: Exception) {
            stickerListAdapter.notifyDataSetChanged()
        }

        override fun onSuccess(url: String, filepath: String) {
            stickerListAdapter.notifyDataSetChanged()
            // If the list was replaced and no item carries this url, nothing is reported, and only
            // the first matching item is passed on.
            stickerListAdapter.data.firstOrNull { url == it.url }?.let { item ->
                listener?.onStickerSelected(item, File(filepath))
            }
        }
    }

    companion object {
        /**
         * Forwards to newInstance, which stores the arguments that onCreate reads.
         */
        @JvmStatic
        fun create(categoryType: String, showLocalEntry: Boolean): StickerListFragment =
            newInstance(categoryType, showLocalEntry)

        @JvmStatic
        fun newInstance(categoryType: String, showLocalEntry: Boolean): StickerListFragment {
            val f = StickerListFragment()
            val bd = Bundle()
            bd.putString(CATEGORY_TYPE, categoryType)
            bd.putBoolean(SHOW_LOCAL_ENTRY, showLocalEntry)
            f.arguments = bd
            return f
        }

        /**
         * Bundle keys shared by newInstance and onCreate.
         */
        private const val CATEGORY_TYPE = "category_type"
        private const val SHOW_LOCAL_ENTRY = "show_local_entry"
    }
}
