/*
 * Shows the device's local music items, where tapping a row plays or stops a preview through
 * MSAudioPlayer, the action button uses the track and the clip button passes it to the clip
 * listener. Using a track either returns it to the activity at once or first cuts a segment with
 * MyMusicCropper while a progress dialog shows its progress. The cropper reference is shared by
 * the dialog's cancel handler and the crop callbacks. The adapter subscribes to Sly when it is
 * built and handles player error and state events by resetting other rows and redrawing only the
 * rows that changed. onDestroy must be called to unsubscribe and stop any crop.
 */
package com.bi.musicstore.music.ui.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bi.musicstore.R
import com.bi.musicstore.music.MSServices
import com.bi.musicstore.music.MusicItem
import com.bi.musicstore.music.MusicStoreAPI.PlayState
import com.bi.musicstore.music.player.MSAudioPlayer
import com.bi.musicstore.music.player.MSPlayerErrorEvent
import com.bi.musicstore.music.player.MSPlayerStateChangedEvent
import com.bi.musicstore.music.ui.MSBaseActivity
import com.bi.musicstore.music.ui.widget.MSProgressDialog
import com.bi.musicstore.music.ui.widget.MusicCoverLayout
import com.bi.musicstore.music.utils.MusicStoreUtils
import com.bi.musicstore.music.utils.MyMusicCropper
import com.bi.musicstore.music.utils.NoDoubleClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ycloud.api.process.MediaListener
import logging.AppLogger
import tv.athena.annotation.MessageBinding
import tv.athena.core.sly.Sly
import tv.athena.util.common.StringUtils
import app.toast.ToastUtils as ToastUtil

class LocalMusicAdapter(
        private val activity: MSBaseActivity,
        private val onMusicClipListener: OnMusicClipListener
) : BaseQuickAdapter<MusicItem, LocalMusicAdapter.MusicViewHolder>(R.layout.music_store_item_music) {

    init {
        // Subscribing at construction lets the @MessageBinding handlers below receive player
        // events until onDestroy unsubscribes.
        Sly.subscribe(this)
    }

    /**
     * Set while a crop runs and cleared by crop end, crop error or dialog cancel.
     */
    private var musicCropper: MyMusicCropper? = null

    /**
     * Acts only when this item is playing, and then redraws every row rather than just this one.
     */
    private fun stopMusic(item: MusicItem) {
        if (PlayState.PLAY == item.playState) {
            item.playState = PlayState.STOP
            MSAudioPlayer.stop()
            notifyDataSetChanged()
        }
    }

    private var progressDialog: MSProgressDialog? = null

    private fun interceptUseMusic(item: MusicItem) {
        // A null launchOption or a null needRealClip both count as needing a clip, and the length
        // falls back to 20 s. With no launch option a 20-second segment from the start is cut. A
        // clipDurationS of 0 or less skips cropping and uses the whole track.
        if (MSServices.launchOption?.needRealClip != false && (MSServices.launchOption?.clipDurationS ?: 20L) > 0) {
            //需要片段裁剪
            showProgressDialog()
            startCrop(item, item.musicPath, 0, (MSServices.launchOption?.clipDurationS ?: 20L).toInt())
        } else {
            useMusic(item)
        }
    }

    private fun showProgressDialog() {
        // No dialog is shown once the activity is finishing or destroyed.
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        // The dialog is built once and reused. Touching outside does not cancel it, but a cancel
        // stops and drops the running cropper.
        if (progressDialog == null) {
            progressDialog = MSProgressDialog(activity)
            progressDialog?.setMessage(progressDialog?.context?.getString(R.string.music_store_loading) ?: "")
            progressDialog?.setCanceledOnTouchOutside(false)
            progressDialog?.setOnCancelListener {
                musicCropper?.cancel()
                musicCropper?.release()
                musicCropper = null
            }
        }
        if (progressDialog?.isShowing == false) {
            progressDialog?.show()
        }
    }

    internal fun hideProgressDialog() {
        if (progressDialog?.isShowing == true) {
            progressDialog?.dismiss()
        }
    }

    //裁剪音乐
    @SuppressLint("CheckResult")
    private fun startCrop(item: MusicItem, musicPath: String?, startMs: Int, duration: Int) {
        // Each call replaces the reference with a new cropper, which the callbacks below release
        // and clear.
        musicCropper = MyMusicCropper()
        musicCropper?.setMediaListener(object : MediaListener {
            // Callbacks may come off the main thread, so all dialog and toast work is posted with
            // runOnUiThread.
            override fun onError(errorType: Int, error: String?) {
                musicCropper?.release()
                musicCropper = null
                AppLogger.log("LocalMusicAdapter", "onError() called with: errorType = $errorType, error = $error")
                activity.runOnUiThread {
                    hideProgressDialog()
                    ToastUtil.show(R.string.music_store_clip_failed)
                }
            }

            override fun onProgress(progress: Float) {
                activity.runOnUiThread {
                    // The fraction is scaled to a percent, so 0.42 becomes 42.
                    progressDialog?.setProgress((progress * 100).toInt())
                }
            }

            override fun onEnd() {
                musicCropper?.release()
                musicCropper = null
                activity.runOnUiThread {
                    hideProgressDialog()
                    useMusic(item)
                }
            }

            override fun onExtraInfo(extraType: Int, extra: String?) {}
        })
        val path = MusicStoreUtils.getCropOutputPath()
        // The output path is stored on the item before cropping starts, so it stays set even if
        // the crop later fails.
        item.musicClipPath = path
        // The start is passed in whole seconds: 0 stays 0, and 1500 ms would become 1.
        musicCropper?.startCrop(musicPath, startMs / 1000, duration, path)
    }

    internal fun useMusic(item: MusicItem) {
        // The preview is stopped before the result is returned.
        MSAudioPlayer.stop()
        val duration = MSAudioPlayer.getDuration(item.musicPath!!)
        // The result always starts at 0, with the track's duration divided by 1000 (185000 becomes
        // 185).
        activity.returnResult(item, 0, duration / 1000)
    }

    /**
     * Only the item and the player change here. Rows are redrawn by the player event handlers
     * below.
     */
    private fun togglePlayState(item: MusicItem) {
        if (item.playState == PlayState.PLAY) {
            item.playState = PlayState.STOP
            MSAudioPlayer.stop()
        } else {
            item.playState = PlayState.PLAY
            MSAudioPlayer.play(item.musicPath, item)
        }
    }


    /**
     * Listeners are set again on every bind, so each one captures the item now bound to this
     * holder.
     */
    public override fun convert(helper: MusicViewHolder, item: MusicItem) {
        helper.nameTv.text = item.name
        helper.musicDuration.text = MusicStoreUtils.formatTimeText(item.musicDuration)
        helper.providerTv.visibility = View.GONE

        // 展开/隐藏底部布局
        helper.bottomLayout.visibility = if (item.playState == PlayState.PLAY || item.playState == PlayState.STOP) View.VISIBLE else View.GONE
        helper.clipBtn.visibility = if (item.playState == PlayState.PLAY || item.playState == PlayState.STOP) View.VISIBLE else View.GONE
        // A NORMAL item hides the bottom layout and clip button. The cover layout receives the
        // image URL, prepare state and play state.
        helper.contentView.changeState(item.imgUrl, item.prepareState, item.playState)

        // 点击使用音乐
        helper.actionBtn.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                interceptUseMusic(item)
            }
        })

        // 片段裁剪
        helper.clipBtn.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                //暂停正在播放的
                if (PlayState.PLAY == item.playState && StringUtils.isNotEmpty(item.musicPath)) {
                    // The preview is stopped before the clip listener takes over, but only if it
                    // is playing and has a path.
                    stopMusic(item)
                }
                onMusicClipListener.onClipClick(item)
            }
        })

        // 点击播放或停止音乐
        helper.itemView.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                togglePlayState(item)
            }
        })
    }

    /**
     * The views are looked up once per holder, and !! fails at once if the layout lacks one of
     * these ids.
     */
    class MusicViewHolder(itemView: View) : BaseViewHolder(itemView) {

        var contentView: MusicCoverLayout = itemView.findViewById(R.id.music_cover_container)!!
        var nameTv: TextView = itemView.findViewById(R.id.music_name)!!
        var providerTv: TextView = itemView.findViewById(R.id.providedTv)!!
        var actionBtn: TextView = itemView.findViewById(R.id.musicAction)!!
        var clipBtn: ImageView = itemView.findViewById(R.id.musicClip)!!
        var musicDuration: TextView = itemView.findViewById(R.id.music_time)!!
        var bottomLayout: View = itemView.findViewById(R.id.musicBottom)!!
    }

    /**
     * Any crop still running is cancelled and released.
     */
    fun onDestroy() {
        Sly.unSubscribe(this)
        musicCropper?.cancel()
        musicCropper?.release()
    }

    //播放器错误
    @MessageBinding
    fun onMSPlayerErrorEvent(event: MSPlayerErrorEvent) {
        // All rows are reset first. The toast shows only if the failed item is in this adapter's
        // data and the activity is still alive.
        changePlayState(event.musicItem)
        event.musicItem?.let {
            if (data.contains(it)) {
                if (activity.isFinishing || activity.isDestroyed) {
                    return
                }
                ToastUtil.show(R.string.music_store_play_failed)
            }
        }
    }

    //播放器状态改变
    @MessageBinding
    fun onMSPlayerStateChangedEvent(event: MSPlayerStateChangedEvent) {
        changePlayState(event.musicItem)
    }

    //只改变播放状态
    private fun changePlayState(item: MusicItem?) {
        // Every other row not already NORMAL is set to NORMAL and collected. The event item is
        // collected without changing its state, so its row redraws with its current state. For
        // example, with rows A(PLAY), B(STOP) and C(NORMAL) and event item B, A becomes NORMAL,
        // [A, B] are redrawn and C is untouched. A null item resets every row.
        val toNormalList = mutableListOf<MusicItem>()
        data.forEach {
            //重置播放状态
            if (item == null || item.id != it.id) {
                if (it.playState != PlayState.NORMAL) {
                    it.playState = PlayState.NORMAL
                    toNormalList.add(it)
                }
            }
        }
        item?.let {
            toNormalList.add(it)
        }
        notifyPlayStateChanged(toNormalList)
    }

    private fun notifyPlayStateChanged(items: List<MusicItem>) {
        // Adapter positions include headers, so with one header, position 1 maps to data[0].
        // getOrNull skips positions past the data, such as footers.
        for (i in headerLayoutCount until itemCount) {
            val tmpItem = data.getOrNull(i - headerLayoutCount)
            tmpItem?.let { _ ->
                for (item in items) {
                    if (item.id == tmpItem.id) {
                        try {
                            // A failure is printed and skipped so the remaining rows are still
                            // notified.
                            notifyItemChanged(i)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }

}
