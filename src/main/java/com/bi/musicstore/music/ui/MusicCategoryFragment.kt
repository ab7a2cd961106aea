/*
 * Shows the store's music of one category: the category arrives as a parcelable argument, the view
 * model fetches its list once the view exists, and the adapter is filled from each status that the
 * LiveData posts. A pick stops the preview player first, then the hosting MSBaseActivity returns
 * the track and closes.
 */
package com.bi.musicstore.music.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.toast.ToastUtils
import com.bi.musicstore.R
import com.bi.musicstore.music.MSServices
import com.bi.musicstore.music.MusicCategory
import com.bi.musicstore.music.player.MSAudioPlayer
import com.bi.musicstore.music.ui.adapter.MusicListAdapter
import com.bi.musicstore.music.ui.vm.MusicStoreViewModel

/**
 * The music of one category; picking one returns it to the store's caller.
 */
class MusicCategoryFragment : MSBaseFragment() {

    companion object {
        const val TAG = "MusicCategoryFragment"
        private const val ARG_CATEGORY = "category"

        fun newInstance(category: MusicCategory): MusicCategoryFragment {
            val fragment = MusicCategoryFragment()
            fragment.arguments = Bundle().apply { putParcelable(ARG_CATEGORY, category) }
            return fragment
        }
    }

    /**
     * The pick starts at 0 and records the whole track in whole seconds, so a musicDuration of
     * 95500 gives 95. Outside an MSBaseActivity a pick only stops playback.
     */
    private val adapter = MusicListAdapter { item ->
        MSAudioPlayer.stop()
        (activity as? MSBaseActivity)?.returnResult(item, 0, (item.musicDuration / 1000).toInt())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return MSServices.getThemeLayoutInflater4Fragment(this).inflate(R.layout.music_store_fragment_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val recyclerView = view.findViewById<RecyclerView>(R.id.musicRecyclerView)!!
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        // Without the argument no fetch runs and the list, already attached, stays empty.
        val category: MusicCategory = arguments?.getParcelable(ARG_CATEGORY) ?: return
        if (!checkNetToast()) {
            return
        }
        showLoadingDialog()
        ViewModelProvider(this).get(MusicStoreViewModel::class.java).fetchMusicList(category.id, null)
            .observe(viewLifecycleOwner, Observer { status ->
                hideLoadingDialog()
                // A failed status toasts its message yet still reaches setNewData, so the list
                // takes whatever data it carries.
                if (status.status < 0) {
                    status.msg?.let { ToastUtils.showLongString(it) }
                }
                adapter.setNewData(status.data?.dataList)
            })
    }
}
