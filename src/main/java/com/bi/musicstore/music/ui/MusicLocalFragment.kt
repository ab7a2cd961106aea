package com.bi.musicstore.music.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bi.musicstore.R
import com.bi.musicstore.music.MSServices
import com.bi.musicstore.music.player.MSAudioPlayer
import com.bi.musicstore.music.ui.adapter.MusicListAdapter
import com.bi.musicstore.music.ui.vm.MusicLocalViewModel

/**
 * The device's own music, the store's first tab; picking one returns it to the caller.
 */
class MusicLocalFragment : MSBaseFragment() {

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
        val viewModel = ViewModelProvider(this).get(MusicLocalViewModel::class.java)
        viewModel.localMusicListLiveData.observe(viewLifecycleOwner, Observer { adapter.setNewData(it) })
        viewModel.loadLocalMusic(0, Long.MAX_VALUE)
    }
}
