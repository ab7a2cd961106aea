/*
 * Builds ffmpeg command lines that cut a time range out of a video, crop and scale a region, or do
 * both in sequence, and runs them on one shared FfmpegRunner inside coroutines on the IO
 * dispatcher. Runner callbacks go through MainThreadListener, which re-posts them to a main-looper
 * Handler, so the CropListener from setListener is called on the main thread. startCrop chains two
 * commands through a temporary file and uses CountingListener, so onEnd fires once and progress
 * spans both commands. The listener is read when each launched coroutine runs. cancel stops the
 * current work but keeps the scope usable, while release also frees the runner.
 */
package com.dralavo.videocropper

import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.gson.Gson
import com.ycloud.api.process.MediaListener
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import java.io.File

class MyVideoCropper {
    private var cropListener: CropListener? = null
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope or its other children.
     */
    var job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Main + job)

    private val ffmpegRunner = FfmpegRunner()

    /**
     * Errors and extra info reach listener as a JSON object string holding type, msg and an
     * "error" field, which is "0" for errors and "1" for extra info, not as the raw msg.
     */
    open class MainThreadListener(var listener: CropListener?) : MediaListener {
        private val handler: Handler = Handler(Looper.getMainLooper())

        override fun onEnd() {
            postEnd()
        }

        override fun onError(type: Int, msg: String) {
            postError(type, Gson().toJson(hashMapOf(
                    "type" to type.toString(),
                    "msg" to msg,
                    "error" to "0"
            )))
        }

        override fun onExtraInfo(type: Int, msg: String) {
            postExtraInfo(type, Gson().toJson(hashMapOf(
                    "type" to type.toString(),
                    "msg" to msg,
                    "error" to "1"
            )))
        }

        override fun onProgress(progress: Float) {
            postProgress(progress)
        }

        fun postEnd() {
            // The outer check skips posting when no listener is set. The safe call inside runs
            // later and covers listener being set to null before the posted block executes.
            if (listener != null) {
                handler.post {
                    listener?.onEnd()
                }
            }
        }

        fun postError(type: Int, msg: String) {
            if (listener != null) {
                handler.post {
                    listener?.onError(type, msg)
                }
            }
        }

        fun postExtraInfo(type: Int, msg: String) {
            if (listener != null) {
                handler.post {
                    listener?.onExtraInfo(type, msg)
                }
            }
        }

        fun postProgress(progress: Float) {
            if (listener != null) {
                handler.post {
                    listener?.onProgress(progress)
                }
            }
        }
    }

    /**
     * 仅在收到 count 次 onEnd 后才通知结束.
     */
    class CountingListener(private val count: Int, listener: CropListener?) : MainThreadListener(listener) {
        /**
         * Counts the onEnd calls seen, which onProgress also uses as the number of finished
         * commands. Once it goes past count, no further end is posted.
         */
        private var innerCount = 0

        override fun onEnd() {
            innerCount++
            if (innerCount == count) {
                postEnd()
            }
        }

        /**
         * Each command fills its share of the bar, so with two commands progress goes on from 0.5
         * after the first end.
         */
        override fun onProgress(progress: Float) {
            // With count 2, a progress of 0.4 in the first command gives (0.4+0)/2 = 0.2, and 0.4
            // in the second gives (0.4+1)/2 = 0.7.
            postProgress((progress + innerCount) / count)
        }
    }

    interface CropListener {
        fun onEnd()
        fun onError(type: Int, msg: String?)
        fun onExtraInfo(type: Int, msg: String?)
        fun onProgress(progress: Float)
    }

    /**
     * 取消当前所有裁剪任务.
     */
    fun cancel() {
        ffmpegRunner.cancel()
        // Only the running children are cancelled, so later startCrop, cutVideo or cropVideo
        // calls still run.
        job.cancelChildren()
    }

    /**
     * 取消当前所有裁剪任务，并释放资源.
     */
    fun release() {
        // cancel runs first, so work in progress is stopped before the runner is released.
        cancel()
        ffmpegRunner.release()
    }

    fun setListener(listener: CropListener?) {
        cropListener = listener
    }

    /**
     * 切割并裁剪指定视频.
     *
     * @see FfmpegRunner.execute
     */
    fun startCrop(input: String?, start: Float, duration: Float, innerRect: Rect, width: Int, height: Int, bitrate: Int, output: String) {
        // width 和 height 须为偶数，奇数时减一
        var w = width
        // For example, 721 becomes 720. Because % keeps the sign, a negative odd value gives -1
        // and is left unchanged.
        if (w % 2 == 1) {
            Log.i(TAG, "startCrop: width not divisible by 2 ($width), will be fix.")
            w--
        }
        var h = height
        if (h % 2 == 1) {
            Log.i(TAG, "startCrop: height not divisible by 2 ($height), will be fix.")
            h--
        }

        // Splits at the last dot of the file name, e.g. "/a/v.mp4" gives "/a/v_temp_.mp4". A
        // file name with no dot gets the suffix appended at the end.
        val index = output.lastIndexOf(".").let { if (it <= output.lastIndexOf(File.separatorChar)) output.length else it }
        val outputPrefix = output.substring(0, index)
        val outputSuffix = output.substring(index)
        // The temporary cut file sits next to output and is deleted in the coroutine after both
        // commands.
        val outputCutTemp = "${outputPrefix}_temp_$outputSuffix"

        // 第一步需要裁剪的时间段
        val cutCmd = String.format(Locale.US, "ffmpeg -ss %f -i \"%s\" -t %f -preset ultrafast -r 30 -b:v %d -strict 2 -bf 0 -c copy -y \"%s\"", start, input, duration, bitrate, outputCutTemp)
        // 第二步对视频进行裁剪
        val cropCmd = String.format(Locale.US, "ffmpeg -i \"%s\" -vf \"crop=%d:%d:%d:%d,scale=w=%d:h=%d\" -preset ultrafast -max_muxing_queue_size 9999 -y \"%s\"", outputCutTemp, innerRect.width(), innerRect.height(), innerRect.left, innerRect.top, w, h, output)

        tv.athena.klog.api.KLog.info(TAG, "crop: $cropCmd")

        scope.launch(Dispatchers.IO) {
            // 两条命令都执行完毕后才回调 onEnd
            ffmpegRunner.setMediaListener(CountingListener(2, cropListener))
            // The crop command reads outputCutTemp, so it must come after the cut command in this
            // same coroutine.
            ffmpegRunner.execute(cutCmd)
            ffmpegRunner.execute(cropCmd)
            // 删除过程文件
            File(outputCutTemp).delete()
        }
    }

    /**
     * 切割指定视频.
     *
     * @see FfmpegRunner.execute
     */
    fun cutVideo(input: String?, startSec: Int, durationSec: Int, bitrate: Int, output: String?) {
        // Here -ss follows -i, so ffmpeg seeks while decoding. startCrop's first step puts it
        // before -i and copies the streams with -c copy instead.
        val cmd = String.format(Locale.US, "ffmpeg -i \"%s\" -ss %d -t %d -r 30 -preset ultrafast -b:v %d -bf 0 -strict 2 -y \"%s\"", input, startSec, durationSec, bitrate, output)

        tv.athena.klog.api.KLog.error(TAG, "crop: $cmd")

        scope.launch(Dispatchers.IO) {
            // A plain MainThreadListener passes on the single command's onEnd directly.
            ffmpegRunner.setMediaListener(MainThreadListener(cropListener))
            ffmpegRunner.execute(cmd)
        }
    }

    /**
     * 裁剪指定视频.
     *
     * @see FfmpegRunner.execute
     */
    fun cropVideo(input: String?, innerRect: Rect, width: Int, height: Int, bitrate: Int, output: String?) {
        // width 和 height 须为偶数，奇数时减一
        var w = width
        if (w % 2 == 1) {
            Log.i(TAG, "startCrop: width not divisible by 2 ($width), will be fix.")
            w--
        }
        var h = height
        if (h % 2 == 1) {
            Log.i(TAG, "startCrop: height not divisible by 2 ($height), will be fix.")
            h--
        }

        // Unlike the second step of startCrop, this command also applies bitrate, a frame rate of
        // 30 and zero B-frames.
        val cmd = String.format(Locale.US, "ffmpeg -i \"%s\" -vf \"crop=%d:%d:%d:%d,scale=w=%d:h=%d\" -r 30 -bf 0 -preset ultrafast -b:v %d -strict 2 -y \"%s\"", input, innerRect.width(), innerRect.height(), innerRect.left, innerRect.top, w, h, bitrate, output)

        tv.athena.klog.api.KLog.error(TAG, "crop: $cmd")

        scope.launch(Dispatchers.IO) {
            ffmpegRunner.setMediaListener(MainThreadListener(cropListener))
            ffmpegRunner.execute(cmd)
        }
    }


    companion object {
        private const val TAG = "MyVideoCropper"
    }
}
