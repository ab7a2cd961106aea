package base.business.module.material.preview

import android.text.TextUtils
import android.util.Log
import base.video.player.performer.VideoPerformer
import com.bi.basesdk.pojo.PreviewVideos

/**
 * Starts a material's preview on its best copy and falls back to the main url when that copy
 * fails.
 */
class PreviewHelper {
    companion object {
        private const val TAG = "PreviewHelper"

        /**
         * Plays the AV1 copy when the performer's option allows it (1) and the copy exists,
         * else the main url.
         */
        fun startPlay(performer: VideoPerformer?, videoUrl: String?, source: String, videos: PreviewVideos?) {
            if (performer == null) {
                return
            }
            val av1 = videos?.av1
            val url = if (performer.getOption() == 1 && !TextUtils.isEmpty(av1)) av1 else videoUrl
            Log.i(TAG, "startPlay $source $url")
            if (!TextUtils.isEmpty(url)) {
                performer.play(url)
            }
        }

        /**
         * When a copy other than the main url failed, plays the main url and reports the error as
         * handled; a failure of the main url itself is left to the caller.
         */
        fun onPlayError(performer: VideoPerformer?, failedUrl: String, videoUrl: String?, source: String,
                        videos: PreviewVideos?): Boolean {
            if (performer == null || TextUtils.isEmpty(videoUrl) || failedUrl == videoUrl) {
                return false
            }
            Log.w(TAG, "onPlayError $source $failedUrl, back to $videoUrl")
            performer.play(videoUrl)
            return true
        }
    }
}
