/*
 * Shows the image paths passed in the "IMAGE_LIST" argument as a four-column grid and hides a
 * loading spinner once the grid is filled. onCreateView inflates the layout and binds the view
 * fields through initViews. onActivityCreated runs after that, builds the adapter and hands it the
 * list. If the argument is absent, only a toast appears and the spinner stays visible.
 */
package com.bi.minivideo.main.camera.localvideo.albumchoose

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.core.util.ui.ToastUtil
import com.bi.minivideo.main.R
import com.bi.minivideo.main.camera.localvideo.albumchoose.recyclerviewadapters.SingleAlbumRVAdapter

class SingleAlbumFragment : Fragment() {

    companion object {}

    lateinit var mRecyclerView: RecyclerView
    lateinit var mRvAdapter: SingleAlbumRVAdapter
    lateinit var mLoading: ProgressBar

    var imageList: ArrayList<String>? = null

    /**
     * Must run before onActivityCreated, because that method uses both lateinit views set here.
     */
    fun initViews(viewRoot: View) {
        mRecyclerView = viewRoot.findViewById<View>(R.id.single_album_rv) as RecyclerView
        mLoading = viewRoot.findViewById<View>(R.id.single_album_loading) as ProgressBar
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        imageList = arguments?.getStringArrayList("IMAGE_LIST")
        if (imageList != null){
            // The hosting activity must be an AvatarChooseAlbumActivity, or this cast throws.
            val cxt = this.activity as AvatarChooseAlbumActivity
            mRvAdapter = SingleAlbumRVAdapter(cxt)
            mRecyclerView.adapter = mRvAdapter
            mRecyclerView.layoutManager = GridLayoutManager(cxt, 4)
            mRvAdapter.setData(imageList!!)
            mRvAdapter.notifyDataSetChanged()
            mRecyclerView.visibility = View.VISIBLE
            // INVISIBLE hides the spinner but keeps the space it takes in the layout.
            mLoading.visibility = View.INVISIBLE
        } else {
            ToastUtil.showToast("Loading images error")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_single_album, container, false)
        initViews(v)
        return v
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
