/*
 * Searches the store's music: the keyboard's search action hands the trimmed text to search, which
 * stops any preview, shows the spinner and observes the view model's results, filling the list
 * from each status. Picking a result stops the player and returns it through the hosting
 * MSBaseActivity.
 */
package com.bi.musicstore.music.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.toast.ToastUtils
import com.bi.musicstore.R
import com.bi.musicstore.music.MSServices
import com.bi.musicstore.music.player.MSAudioPlayer
import com.bi.musicstore.music.ui.adapter.MusicListAdapter
import com.bi.musicstore.music.ui.vm.MusicStoreViewModel

/**
 * Searches the store by keyword; picking a result returns it to the caller.
 */
class MusicSearchFragment : MSBaseFragment() {

    companion object {
        fun newInstance() = MusicSearchFragment()
    }

    /**
     * A result records from 0 for its whole length, in seconds cut down from musicDuration.
     */
    private val adapter = MusicListAdapter { item ->
        MSAudioPlayer.stop()
        (activity as? MSBaseActivity)?.returnResult(item, 0, (item.musicDuration / 1000).toInt())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return MSServices.getThemeLayoutInflater4Fragment(this).inflate(R.layout.music_store_fragment_search, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val recyclerView = view.findViewById<RecyclerView>(R.id.musicRecyclerView)!!
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        val searchEt = view.findViewById<EditText>(R.id.searchEt)!!
        searchEt.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(v.text.toString().trim())
            }
            // Returning false reports the action as not handled here.
            false
        }
    }

    /**
     * An empty keyword searches nothing.
     */
    fun search(keyword: String) {
        // Also returns when checkNetToast reports false; text of only spaces is already empty
        // after the caller's trim.
        if (keyword.isEmpty() || !checkNetToast()) {
            return
        }
        MSAudioPlayer.stop()
        showLoadingDialog()
        // The list shows every status that arrives, a failed one too after its message is toasted.
        ViewModelProvider(this).get(MusicStoreViewModel::class.java).searchMusicList(keyword, null)
            .observe(viewLifecycleOwner, Observer { status ->
                hideLoadingDialog()
                if (status.status < 0) {
                    status.msg?.let { ToastUtils.showLongString(it) }
                }
                adapter.setNewData(status.data?.dataList)
            })
    }
}
