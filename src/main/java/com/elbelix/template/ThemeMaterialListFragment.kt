/*
 * Shows a horizontal list of theme materials and lets the user pick one, downloading it first when
 * it is not yet on disk. The list comes from the fragment arguments in onCreate or later from
 * setMaterials, and the adapter built in onCreateView is handed that same list object.
 * selectFilter clears the old item's selected flag with a payload update, stores the new index,
 * then either calls notifySelected at once or starts downloadMaterial, whose completion calls
 * notifySelected only if that material is still the selected one. While a download runs, another
 * undownloaded item cannot be chosen, and the pending subscription is disposed in onDestroy.
 */
package com.elbelix.template

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.util3.NetworkState
import app.download.DownloadManager
import app.toast.ToastUtils
import app.widget.loadmore.CustomLoadMoreView
import com.bi.basesdk.pojo.MaterialItem
import com.chad.library.adapter.base.BaseQuickAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import app.klog.api.KLog

class ThemeMaterialListFragment : Fragment() {
    private var materials: ArrayList<MaterialItem> = ArrayList()
    private var selectedFilterIndex: Int = 0

    private var onFilterItemClickListener: OnFilterItemClickListener? = null
    private var filterListView: RecyclerView? = null
    private var themeFilterListAdapter: ThemeFilterListAdapter? = null
    private var isDownloadingMaterial: Boolean = false   // 是否正在下载素材
    private var downloadDisposable: Disposable? = null

    companion object {
        private const val TAG = "FilterListFragment"
    }

    /**
     * Returns null when the stored index is at or past the end of the list, for example index 0 on
     * an empty list.
     */
    val selectedItem: MaterialItem?
        get() = if (this.selectedFilterIndex < this.materials.size) this.materials[this.selectedFilterIndex] else null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments ?: return
        val filters = arguments.getSerializable("PARAM_FILTER_LIST") as ArrayList<MaterialItem>
        val srcPath = arguments?.getString("PARAM_PHOTO")
        this.materials = filters
        // onCreate runs before onCreateView, so on first creation the adapter is still null here
        // and the list is picked up when onCreateView constructs the adapter.
        themeFilterListAdapter?.replaceData(filters)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layout = inflater.inflate(R.layout.fragment_theme_filter_list, container, false)

        filterListView = layout.findViewById(R.id.filter_list)

        filterListView?.layoutManager = FixLinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)

        themeFilterListAdapter = ThemeFilterListAdapter(materials)
        themeFilterListAdapter?.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                KLog.info(TAG, "material item click")
                // Ignores invalid positions and taps on the item already selected, so a repeat tap
                // neither restarts a download nor calls the listener again.
                if (position == RecyclerView.NO_POSITION || this@ThemeMaterialListFragment.selectedFilterIndex == position) {
                    KLog.info(TAG, "item already clicked")
                    return
                }
                this@ThemeMaterialListFragment.selectFilter(position)
            }
        }

        themeFilterListAdapter?.setPreLoadNumber(10)
        themeFilterListAdapter?.setLoadMoreView(CustomLoadMoreView())
        // 数据加载完成，不再需要触发 RequestLoadMoreListener 事件
        themeFilterListAdapter?.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // There is no paging, so every load-more request is answered at once with
                // loadMoreEnd.
                this@ThemeMaterialListFragment.themeFilterListAdapter?.loadMoreEnd()
            }
        }, filterListView)

        // set adapter
        filterListView?.adapter = themeFilterListAdapter
        return layout
    }

    override fun onDestroy() {
        super.onDestroy()

        // Disposing stops further progress and error callbacks from touching the adapter and
        // toasts after the fragment is gone.
        if (downloadDisposable != null && !downloadDisposable!!.isDisposed) {
            downloadDisposable?.dispose()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun selectFilter(index: Int) {
        if (materials.isNotEmpty()) {
            if (index >= materials.size) {

                KLog.info(TAG, "item out of range")
                return
            }

            val newMaterial = materials[index]
            //  未下载，且正在下载
            if (!newMaterial.isDownloaded && this.isDownloadingMaterial) {
                ToastUtils.showLongRes(R.string.music_album_material_downloading)

                KLog.info(TAG, "item downloading")

                return
            }

            // 取消旧状态
            this.materials[selectedFilterIndex].selected = false
            // The payload map lets the adapter rebind only the selection state of the old row
            // instead of the whole item.
            val payload = hashMapOf("PAYLOAD_EVENT" to "selection",
                "PAYLOAD_PARAM" to false)
            themeFilterListAdapter?.notifyItemChanged(selectedFilterIndex, payload)

            // 选中新状态
            selectedFilterIndex = index
            if (!newMaterial.isDownloaded) {
                downloadMaterial(newMaterial)
            } else {
                notifySelected(this.selectedFilterIndex)
            }
        } else {

            KLog.info(TAG, "selectFilter materials isEmpty")
        }
    }

    // 通知回调
    private fun notifySelected(index: Int) {
        // Reads the stored index rather than the parameter; every caller in this class passes
        // selectedFilterIndex, so both point at the same row.
        val newMaterial = materials[selectedFilterIndex]
        newMaterial.selected = true
        val payload = hashMapOf("PAYLOAD_EVENT" to "selection",
            "PAYLOAD_PARAM" to true)
        themeFilterListAdapter?.notifyItemChanged(index, payload)
        onFilterItemClickListener?.onFilterItemClick(newMaterial, index)
    }

    private fun downloadMaterial(material: MaterialItem) {
        // A network type of -1 is taken to mean no connection, and the method returns before the
        // downloading flag is set.
        if (NetworkState.getNetworkType() == -1) {
            ToastUtils.showLongRes(R.string.str_null_network)
            return
        }

        KLog.info(TAG, "downloadMaterial")

        // 记录状态
        isDownloadingMaterial = true

        // Progress values arrive on the main thread because the download runs on the io scheduler
        // and is observed on the main thread.
        this.downloadDisposable = DownloadManager.getInstance().getOrStartDownload(material.resourceURL(), material.resourcePath(), true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { fileInfo ->
                        KLog.info(TAG, "download progress ${fileInfo.mProgress}")

                        // 刷新 Item
                        material.progress = fileInfo.mProgress
                        val payload = hashMapOf("PAYLOAD_EVENT" to "progress",
                            "PAYLOAD_PARAM" to fileInfo.mProgress)
                        // The row is looked up by identity with indexOf instead of a saved
                        // position, since setMaterials may replace the list while the download
                        // runs.
                        themeFilterListAdapter?.notifyItemChanged(materials.indexOf(material), payload)

                        if (fileInfo.mIsDone) {

                            KLog.info(TAG, "download finished")

                            isDownloadingMaterial = false

                            // 选中新状态
                            if (material != materials[selectedFilterIndex]){
                                return@subscribe
                            }
                            notifySelected(selectedFilterIndex)
                        }

                    },
                    { throwable ->
                        isDownloadingMaterial = false

                        ToastUtils.showShortRes(R.string.music_album_download_failed)

                        KLog.info(TAG, "material download failed: ${throwable.localizedMessage}")

                        // Notifying without a payload makes the adapter rebind the whole row after
                        // the failure.
                        themeFilterListAdapter?.notifyItemChanged(materials.indexOf(material))
                    }
                )
    }

    fun setOnFilterItemClickListener(onFilterItemClickListener: OnFilterItemClickListener) {
        this.onFilterItemClickListener = onFilterItemClickListener
    }

    /**
     * Resets the selection to the first item and marks it selected, so a non-empty list always
     * starts with item 0 chosen.
     */
    fun setMaterials(datas: ArrayList<MaterialItem>, url: String) {
        // 初始化状态
        this.selectedFilterIndex = 0
        if (datas.size > 0){
            datas.get(0).selected =true
        }
        this.materials = datas
        // Before onCreateView there is no adapter to update; onCreateView later builds one from
        // the list stored above.
        if (filterListView == null ||  ThemeFilterListAdapter.instance == null ){
            return
        }
        themeFilterListAdapter?.replaceData(datas)
    }


    fun refreshAdapter() {
        themeFilterListAdapter?.notifyDataSetChanged()
    }

    /**
     * Called only once the chosen material is available locally, either immediately or after its
     * download completes.
     */
    interface OnFilterItemClickListener {
        fun onFilterItemClick(filterItem: MaterialItem, index: Int)
    }
}
