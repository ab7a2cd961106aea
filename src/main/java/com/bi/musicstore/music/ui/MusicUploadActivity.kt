/*
 * Lists the device's music for posting: MusicLocalViewModel fills the adapter, a row tap previews
 * the track and its button starts the upload through MusicUploadViewModel. postLoadStatus then
 * drives the screen: status 1 shows or updates one progress dialog, a negative status dismisses it
 * and toasts, and any other status ends the screen with a success toast. Cancelling the dialog
 * asks the view model to cancel the post.
 */
package com.bi.musicstore.music.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.toast.ToastUtils
import com.bi.musicstore.R
import com.bi.musicstore.music.MSServices
import com.bi.musicstore.music.MusicItem
import com.bi.musicstore.music.player.MSAudioPlayer
import com.bi.musicstore.music.ui.adapter.LocalMusicUploadAdapter
import com.bi.musicstore.music.ui.vm.MusicLocalViewModel
import com.bi.musicstore.music.ui.vm.MusicUploadViewModel
import com.bi.musicstore.music.ui.widget.MSProgressDialog

/**
 * Lists the device's music; the chosen track is uploaded and posted to the store.
 */
class MusicUploadActivity : MSBaseActivity() {

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, MusicUploadActivity::class.java))
        }
    }

    private val uploadViewModel by lazy { ViewModelProvider(this).get(MusicUploadViewModel::class.java) }
    private var progressDialog: MSProgressDialog? = null

    private val adapter = LocalMusicUploadAdapter()

    /**
     * Stops any preview first; with no bizService the upload goes ahead without a login check.
     */
    private fun upload(item: MusicItem) {
        MSAudioPlayer.stop()
        val bizService = MSServices.bizService
        // Posting music needs an account.
        if (bizService != null && !bizService.isLogin()) {
            bizService.gotoLoginPage(this)
        } else {
            uploadViewModel.uploadMusic(item)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.music_store_fragment_list)
        val recyclerView = findViewById<RecyclerView>(R.id.musicRecyclerView)!!
        recyclerView.layoutManager = LinearLayoutManager(this)
        // A tap on a row plays or stops it, its upload button posts it.
        adapter.setOnItemClickListener { _, _, position -> adapter.togglePlayState(adapter.data[position]) }
        adapter.setOnItemChildClickListener { _, _, position -> upload(adapter.data[position]) }
        recyclerView.adapter = adapter
        val localViewModel = ViewModelProvider(this).get(MusicLocalViewModel::class.java)
        localViewModel.localMusicListLiveData.observe(this, Observer { adapter.setNewData(it) })
        localViewModel.loadLocalMusic(0, Long.MAX_VALUE)
        uploadViewModel.postLoadStatus.observe(this, Observer { status ->
            when {
                // The progress is a fraction scaled to the dialog's 0 to 100 bar, so 0.37 becomes
                // 37; start() also posts status 1, with progress 0.
                status.status == 1 -> showProgress((status.progress * 100).toInt())
                status.status < 0 -> {
                    progressDialog?.dismiss()
                    status.msg?.let { ToastUtils.showLongString(it) }
                }
                else -> {
                    // Status 2, and any other non-negative status but 1, counts as success.
                    progressDialog?.dismiss()
                    ToastUtils.show(R.string.music_store_upload_success)
                    finish()
                }
            }
        })
    }

    private fun showProgress(progress: Int) {
        // The dialog is built on the first progress status and kept in progressDialog, so later
        // statuses only move its bar.
        val dialog = progressDialog ?: MSProgressDialog(this).apply {
            setMessage(getString(R.string.music_store_loading))
            setOnCancelListener { uploadViewModel.cancelPost() }
            progressDialog = this
        }
        dialog.setProgress(progress)
        // show runs only while the dialog is hidden, so each further progress step just updates
        // the bar.
        if (!dialog.isShowing) {
            dialog.show()
        }
    }

    /**
     * Releases the adapter and dismisses the dialog so it does not outlive the window.
     */
    override fun onDestroy() {
        super.onDestroy()
        adapter.onDestroy()
        progressDialog?.dismiss()
    }
}
