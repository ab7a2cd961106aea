/*
 * The arguments set by create() are read in onCreate. The category's list comes from the
 * BgViewModel's LiveData for that type, and each page load is observed through its own state
 * LiveData. A click dispatches on the item's type. Type 0 is a server background, which
 * DeBitmapLoader downloads under this fragment's hashCode. Types 1 and 2 are the clear and pick
 * entries, and type 3 is a picture picked on the device. Results go to the listener of the parent
 * BgMainFragment.
 */
package com.dralavo.davinci.editor

import android.app.Activity
import android.content.Intent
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
import com.dralavo.davinci.editor.adapter.BgListAdapter
import com.dralavo.davinci.editor.module.BgViewModel
import com.dralavo.davinci.editor.module.bean.BgItem
import com.dralavo.davinci.editor.module.bean.LockType
import com.dralavo.davinci.util.DeBitmapLoader
import java.io.File

/**
 * One category's backgrounds, page by page. The first category's list starts with the entry
 * that removes the background, the second's with the entry that picks a picture of the device.
 * A background is downloaded with its mask before it is handed on; one locked behind an ad is
 * given once the ad says so.
 */
class BgListFragment : Fragment() {

    /**
     * Scoped to this fragment, so each category page has its own BgViewModel and its own lists.
     */
    private val viewModel by viewModels<BgViewModel>()
    /**
     * Made with the fragment, not the view, so its rows survive a recreated view.
     */
    private val adapter = BgListAdapter(this)
    private lateinit var categoryType: String
    private var showClearEntry = false
    private var showLocalEntry = false
    /**
     * The last page that loaded, and load-more asks for the one after it.
     */
    private var page = 1
    /**
     * While true, further page requests are dropped, so a scroll can't start a second load of the
     * same page.
     */
    private var loading = false
    /**
     * Pictures picked on the device, newest first and held only in memory. They are shown between
     * the entry rows and the server list.
     */
    private val localItems = ArrayList<BgItem>()

    /**
     * Null when the parent is not a BgMainFragment, or after BgMainFragment.onDetach has cleared
     * its listener.
     */
    private val listener: BgMainFragment.Listener?
        get() = (parentFragment as? BgMainFragment)?.listener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = requireArguments()
        // A fragment made without create() has no category type and fails here.
        categoryType = args.getString(CATEGORY_TYPE) ?: throw Exception("categoryType 不能为空!")
        showClearEntry = args.getBoolean(SHOW_CLEAR_ENTRY)
        showLocalEntry = args.getBoolean(SHOW_LOCAL_ENTRY)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.de_fragment_bg_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)!!
        recyclerView.layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = adapter
        // Page loads post into this same LiveData, so every page rebuilds the whole list, and a
        // null value shows as empty.
        viewModel.getBgList(categoryType).observe(viewLifecycleOwner, Observer { list ->
            showList(list ?: ArrayList())
        })
        adapter.setOnItemClickListener { _, _, position -> adapter.getItem(position)?.let { onItemClick(it) } }
        adapter.setOnLoadMoreListener({ loadPage(page + 1) }, recyclerView)
        // The entry rows show at once, before the first page arrives.
        showList(ArrayList())
        loadPage(1)
    }

    private fun showList(list: List<BgItem>) {
        // The rows are rebuilt in a fixed order: the clear entry, the pick entry, the local
        // pictures, then the server items. With both entries, one picked picture and 20 server
        // items that makes 23 rows, and the first server item sits at position 3.
        adapter.data.clear()
        if (showClearEntry) adapter.data.add(BgItem().apply { type = 1 })
        if (showLocalEntry) adapter.data.add(BgItem().apply { type = 2 })
        adapter.data.addAll(localItems)
        adapter.data.addAll(list)
        adapter.notifyDataSetChanged()
    }

    private fun loadPage(page: Int) {
        if (loading) return
        loading = true
        viewModel.loadBgPage(categoryType, page).observe(viewLifecycleOwner, Observer {
            // Status 2 (still loading) is ignored, so only a finished or failed load clears the
            // flag.
            when (it.status) {
                0 -> {
                    loading = false
                    this.page = page
                    adapter.loadMoreComplete()
                    // With totalPage 3, loading page 3 ends load-more. A missing total arrives as
                    // 0, which ends it after page 1.
                    if (page >= it.totalPage) adapter.loadMoreEnd()
                }
                1 -> {
                    loading = false
                    adapter.loadMoreFail()
                }
            }
        })
    }

    private fun onItemClick(item: BgItem) {
        when (item.type) {
            // An ad-locked background goes through the host's ad first, and is given only in the
            // callback. Without an ad hook it is given directly.
            0 -> if (item.biRequired == LockType.AD_LOCK.biRequired && EditorServices.getAd() != null) {
                EditorServices.getAd()?.onAttachWithCallback(requireActivity()) { selectBg(item) }
            } else {
                selectBg(item)
            }
            1 -> {
                adapter.setSelectedItem(item)
                listener?.onRemoveBgAndMask()
            }
            // Asks the host's picker for one picture. The result comes back to onActivityResult
            // under REQUEST_PICK_IMAGE, and nothing happens when no picker is set.
            2 -> EditorServices.getImagePicker()?.navigateBack(this, 1, false, 1, false, 0f, REQUEST_PICK_IMAGE)
            3 -> item.localUrl?.let {
                adapter.setSelectedItem(item)
                listener?.onBgPathSelected(it)
            }
        }
    }

    /** Hands the background on once it and its mask are downloaded, downloading what is missing. */
    private fun selectBg(item: BgItem) {
        // The mask is optional, and listOfNotNull drops it when absent.
        val urls = listOfNotNull(item.bgUrl, item.maskUrl)
        // A click while any of the item's files is still downloading is ignored, which keeps
        // repeated clicks from starting the same download twice.
        if (item.bgUrl == null || urls.any { DeBitmapLoader.isDownloading(it) }) return
        val missing = urls.filterNot { DeBitmapLoader.isCached(it) }
        if (missing.isEmpty()) {
            adapter.setSelectedItem(item)
            listener?.onBgSelected(item, DeBitmapLoader.getCacheFile(item.bgUrl!!),
                item.maskUrl?.let { DeBitmapLoader.getCacheFile(it) })
            return
        }
        // Downloads are tagged with this fragment's hashCode so that onDestroy can cancel them
        // together.
        missing.forEach { url ->
            DeBitmapLoader.download(hashCode(), url, object : DeBitmapLoader.DownloadCallback {
                override fun onProgress(url: String, progress: Int) {
                }

                override fun onFail(url: String, e: Exception) {
                    // A failed download leaves the item unselected, and a later click tries again.
                    adapter.notifyDataSetChanged()
                }

                override fun onSuccess(url: String, filepath: String) {
                    adapter.notifyDataSetChanged()
                    // Each success checks whether every file is now cached. If the background and
                    // the mask were both missing, only the second success calls selectBg again,
                    // which then finds nothing missing and hands them on.
                    if (urls.all { DeBitmapLoader.isCached(it) } && isAdded) selectBg(item)
                }
            })
        }
        adapter.notifyDataSetChanged()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a completed pick from this fragment's own request goes on.
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != Activity.RESULT_OK) return
        EditorServices.getImagePicker()?.getResultPath(requestCode, resultCode, data)?.let { path ->
            val item = BgItem().apply {
                type = 3
                localUrl = path
            }
            localItems.add(0, item)
            // Rebuilds the rows with the server list as it stands, so the new picture appears
            // before being selected through the type 3 branch.
            showList(viewModel.getBgList(categoryType).value ?: ArrayList())
            onItemClick(item)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Downloads end only when the fragment itself is destroyed, not when its view is, so they
        // go on across a recreated view.
        DeBitmapLoader.cancel(hashCode())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A load in progress was observed on the old view's lifecycle and can no longer clear the
        // flag, so it is reset here for the next view.
        loading = false
    }

    companion object {
        private const val CATEGORY_TYPE = "category_type"
        private const val SHOW_CLEAR_ENTRY = "show_clear_entry"
        private const val SHOW_LOCAL_ENTRY = "show_local_entry"
        private const val REQUEST_PICK_IMAGE = 388

        /**
         * The only way to make a usable instance, since onCreate needs the category type argument.
         */
        @JvmStatic
        fun create(categoryType: String, showClearEntry: Boolean, showLocalEntry: Boolean): BgListFragment =
            BgListFragment().apply {
                arguments = Bundle().apply {
                    putString(CATEGORY_TYPE, categoryType)
                    putBoolean(SHOW_CLEAR_ENTRY, showClearEntry)
                    putBoolean(SHOW_LOCAL_ENTRY, showLocalEntry)
                }
            }
    }
}
