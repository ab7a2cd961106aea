/*
 * Shows the device's image buckets as a vertical list for the album chooser. onCreateView inflates
 * the layout and binds the list and progress bar. onActivityCreated then attaches the adapter and
 * starts loading the buckets on an IO thread, with the result delivered on the main thread. A
 * successful load fills the adapter, reveals the list and hides the spinner, while an error hides
 * the spinner and toasts the message. The load's Disposable is kept so that onDestroyView can
 * cancel a load that is still running.
 */
package com.bi.minivideo.main.camera.localvideo.albumchoose

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.bi.minivideo.main.R
import com.bi.minivideo.main.camera.localvideo.albumchoose.recyclerviewadapters.AllAlbumRVAdapter
import base.core.util.ui.ToastUtil
import base.core.feature.media.local.album.bucket.data.ImageBucket
import base.core.feature.media.local.album.bucket.data.source.ImageBucketLoader
import io.reactivex.MaybeObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class AllAlbumFragment : Fragment() {

    lateinit var recyclerView: androidx.recyclerview.widget.RecyclerView
    lateinit var adapter: AllAlbumRVAdapter
    lateinit var loading: ProgressBar
    /**
     * Set in onSubscribe, so onDestroyView can cancel the load and its callbacks do not touch
     * views that no longer exist.
     */
    private var loadDisposable: Disposable? = null

    fun bindViews(viewRoot: View) {
        recyclerView = viewRoot.findViewById(R.id.all_album_rv)!!
        loading = viewRoot.findViewById(R.id.all_album_loading)!!
        // The title is set to the albums label only when the host is this activity type; other
        // hosts are left unchanged.
        if (activity != null && activity is AvatarChooseAlbumActivity) {
            (activity as AvatarChooseAlbumActivity).setBucketTitle(getString(R.string.albums))
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This runs after onCreateView, so the lateinit views bound there are already set when the
        // adapter is attached here.
        adapter = AllAlbumRVAdapter(activity as AvatarChooseAlbumActivity)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        // fill the album list once the image buckets are loaded
        ImageBucketLoader.load().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object: MaybeObserver<MutableList<ImageBucket>> {

            lateinit var disposable: Disposable

            override fun onSubscribe(d: Disposable) {
                disposable = d
                loadDisposable = d
            }

            override fun onSuccess(data: MutableList<ImageBucket>) {
                adapter.setData(data)
                adapter.notifyDataSetChanged()
                recyclerView.visibility = View.VISIBLE
                loading.visibility = View.INVISIBLE
                // A Maybe ends after one success or one error, so the subscription is disposed
                // once its single result has been handled.
                if (!disposable.isDisposed)
                    disposable.dispose()
            }

            override fun onComplete() {
            }

            override fun onError(e: Throwable) {
                loading.visibility = View.INVISIBLE
                ToastUtil.showToast(e.message)
                if (!disposable.isDisposed)
                    disposable.dispose()
            }

        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val viewRoot = inflater.inflate(R.layout.fragment_all_album, container, false)
        bindViews(viewRoot)
        return viewRoot
    }

    override fun onDestroyView() {
        loadDisposable?.dispose()
        super.onDestroyView()
    }
}
