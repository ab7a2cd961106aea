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
import com.bi.musicstore.music.MusicItem
import com.bi.musicstore.music.ui.adapter.LocalMusicAdapter
import com.bi.musicstore.music.ui.adapter.OnMusicClipListener
import com.bi.musicstore.music.ui.vm.MusicLocalViewModel

/**
 * The device's own music, the store's first tab; picking one clips it as the launch option says and
 * returns it to the caller. No file holds a clip screen, so a clip tap uses the whole track.
 */
class MusicLocalFragment : MSBaseFragment() {

    private lateinit var adapter: LocalMusicAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return MSServices.getThemeLayoutInflater4Fragment(this).inflate(R.layout.music_store_fragment_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val recyclerView = view.findViewById<RecyclerView>(R.id.musicRecyclerView)!!
        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = LocalMusicAdapter(requireActivity() as MSBaseActivity, object : OnMusicClipListener {
            override fun onClipClick(item: MusicItem) {
                adapter.useMusic(item)
            }
        })
        recyclerView.adapter = adapter
        val viewModel = ViewModelProvider(this).get(MusicLocalViewModel::class.java)
        viewModel.localMusicListLiveData.observe(viewLifecycleOwner, Observer { adapter.setNewData(it) })
        viewModel.loadLocalMusic(0, Long.MAX_VALUE)
    }

    override fun onDestroyView() {
        adapter.onDestroy()
        super.onDestroyView()
    }
}
