/*
 * Wraps one SmallVideoPlayer so callers can create it, control playback and move its TextureView
 * between parent views. initVideoPlayer builds the player with a callback and attaches it.
 * detachPlayer drops the callback, stops the player and releases it once, guarded by isDetach. The
 * other calls forward to the player and do nothing while it is null.
 */
package channel.player

import android.content.Context
import android.util.Log
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.obdelia.luluchatchannel.module.bean.VideoBean
import com.obdelia.luluchatchannel.module.bean.VideoItem

class SmallVideoPlayerHelper() {
    companion object Constants {
        const val TAG = "SmallVideoPlayerHelper"
    }

    var mSmallVideoPlayer: SmallVideoPlayer? = null

    /**
     * True until attachVideoPlayer runs; this keeps detachPlayer from stopping and releasing the
     * same player twice.
     */
    var isDetach = true

    fun initVideoPlayer(cxt: Context, callback: PlayerCallback?) {
        Log.i(Constants.TAG, "initVideoPlayer")
        mSmallVideoPlayer = SmallVideoPlayer(cxt).apply {
            setCallback(callback)
        }

        attachVideoPlayer()
    }

    fun attachVideoPlayer() {
        Log.i(Constants.TAG, "attachVideoPlayer isDetach=$isDetach")
        mSmallVideoPlayer?.attach()
        isDetach = false
    }

    //取到当前SmallVideoPlayer的视频id
    fun getCurrentVideoId(): Long {
        // Returns 0 when there is no player or no current video.
        return mSmallVideoPlayer?.getCurrentVideo()?.id ?: 0
    }

    fun detachPlayer() {
        if (!isDetach) {
            isDetach = true
            mSmallVideoPlayer?.apply {
                setCallback(null)
                stop()
                release()
            }
        }
    }

    fun getTextureView() = mSmallVideoPlayer?.getTextureView()

    fun resumePlayer() {
        Log.i(Constants.TAG, "resumePlayer")
        mSmallVideoPlayer?.resume()
    }

    fun stopPlayer() {
        Log.i(Constants.TAG, "stopPlayer")
        mSmallVideoPlayer?.stop()
    }

    fun pausePlayer() {
        Log.i(Constants.TAG, "pausePlayer")
        mSmallVideoPlayer?.let {
            if (it.isPlaying()) {
                it.pause()
            }
        }
    }

    fun play(video: VideoBean?) {
        Log.i(Constants.TAG, "play")
        // A null video, or one with a null or empty URL, is ignored, so nothing starts playing.
        if(video?.videoUrl.isNullOrEmpty()){
            return
        }
        mSmallVideoPlayer?.play(video)
    }

    fun isPlaying() = mSmallVideoPlayer?.isPlaying() ?: false

    fun replay() {
        Log.i(Constants.TAG, "replay")
        mSmallVideoPlayer?.replay()
    }

    fun clearRender() {
        Log.i(Constants.TAG, "clearRender")
        mSmallVideoPlayer?.clearRender()
    }

    fun switchAndPlay(item: VideoItem?, playerView: TextureView?, callback: PlayerCallback?) {
        Log.i(Constants.TAG, "switchAndPlay")
        // Clears the old frame and stops playback before the new video starts; a null item gives
        // id 0 and a null URL, so play returns without playing.
        clearRender()
        stopPlayer()
        val video = VideoBean(item?.id ?: 0, item?.coverUrl, item?.videoUrl)
        play(video)
    }

    fun addPlayerView(playerParent: View?) {
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        //从新绑定前先给他从他的父窗口剥离开比如说
        val playerView = getTextureView()
        if (playerView == null) {
            Log.e(Constants.TAG, "addPlayerView error: playerView is null")
            return
        }
        val view = getTextureView()
        // A View can have only one parent, so the TextureView is removed from its current parent
        // before addView, which would otherwise throw.
        if (view?.parent != null) {
            val viewPraent = playerView?.parent as ViewGroup
            //从当前父容器中取下正在播放的view，挂到新的item里面
            viewPraent.removeView(playerView)
        }
        (playerParent as ViewGroup).addView(playerView, params)
    }
}
