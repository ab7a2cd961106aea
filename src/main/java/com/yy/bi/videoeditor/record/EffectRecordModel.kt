package com.yy.bi.videoeditor.record

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ycloud.api.process.MediaListener
import com.ycloud.mediarecord.MediaBase
import com.yy.bi.videoeditor.bean.VideoEditOptions
import com.yy.bi.videoeditor.pojo.InputBean
import tv.athena.util.RuntimeInfo
import java.io.File

/**
 * The recording session of EffectRecordActivity: which camera step of the input is recorded, its
 * state and progress, and each step's output, snapshots and duration. Progress and durations are
 * in seconds for a video; a photo's progress runs from 0 to 1.
 */
class EffectRecordModel : ViewModel() {
    private var inputBean: InputBean? = null
    private var resourcePath: String? = null
    private var recordIndex = 0
    private var replaceIndex = -1
    private val requestCode = 0
    private val recordState = MutableLiveData<RecordState>()
    private val cameraInfo = MutableLiveData<InputBean.CameraInfo>()
    private val progressList = MutableLiveData<ArrayList<Float>>(arrayListOf())
    private val videoList = MutableLiveData<ArrayList<String>>(arrayListOf())
    private val durationList = MutableLiveData<ArrayList<Float>>(arrayListOf())
    private val outputList = MutableLiveData<ArrayList<String>>(arrayListOf())
    private val snapshotList = MutableLiveData<ArrayList<String>>(arrayListOf())
    private val shadowList = MutableLiveData<ArrayList<String>>(arrayListOf())
    private val firstFrameList = MutableLiveData<ArrayList<String>>(arrayListOf())
    /** Each step's last frame, the shadow of the step after it. */
    private val endSnapshots = arrayListOf<String>()

    /** The folder of the input's resources, against which its paths resolve. */
    val inputResourcePath: String?
        get() = resourcePath

    fun setInputResourcePath(path: String?) {
        resourcePath = path
    }

    fun getInputBean(): InputBean? = inputBean

    fun setInputBean(bean: InputBean) {
        inputBean = bean
        cameraInfo.value = getCurrentCameraInfo()
    }

    fun getRecordIndex(): Int = recordIndex

    fun getCurrentIndex(): Int = recordIndex

    /** Moves to the step and shows its camera settings. */
    fun setRecordIndex(index: Int) {
        recordIndex = index
        cameraInfo.value = getCurrentCameraInfo()
    }

    fun setReplaceIndex(index: Int) {
        replaceIndex = index
    }

    fun getRequestCode(): Int = requestCode

    fun getRecordState(): MutableLiveData<RecordState> = recordState

    fun getCameraInfo(): MutableLiveData<InputBean.CameraInfo> = cameraInfo

    fun getProgressList(): MutableLiveData<ArrayList<Float>> = progressList

    fun getVideoList(): MutableLiveData<ArrayList<String>> = videoList

    fun getDurationList(): MutableLiveData<ArrayList<Float>> = durationList

    fun getOutputList(): MutableLiveData<ArrayList<String>> = outputList

    fun getSnapshotList(): MutableLiveData<ArrayList<String>> = snapshotList

    fun getShadowList(): MutableLiveData<ArrayList<String>> = shadowList

    fun getFirstFrameList(): MutableLiveData<ArrayList<String>> = firstFrameList

    fun getCurrentCameraInfo(): InputBean.CameraInfo? = inputBean?.multiCameraInfo?.getOrNull(recordIndex)

    /** Without camera settings a video is recorded. */
    fun isTakeVideo(): Boolean = getCurrentCameraInfo()?.isTakeVideo ?: true

    fun hasNextCamera(): Boolean = recordIndex + 1 < (inputBean?.multiCameraInfo?.size ?: 0)

    fun nextCamera() {
        recordState.value = RecordState.NONE
        setRecordIndex(recordIndex + 1)
    }

    /**
     * The first update marks the step as recording; reaching the step's duration (a video's
     * record_duration, a photo's 1) finishes it.
     */
    fun updateProgress(progress: Float) {
        progressList.value = set(progressList.value, recordIndex, progress, 0f)
        if (recordState.value == null || recordState.value == RecordState.NONE) {
            recordState.value = RecordState.RECORDING
        }
        val end = if (isTakeVideo()) getCurrentCameraInfo()?.recordDuration ?: 0f else 1f
        if (end > 0f && progress >= end) {
            stopRecord()
        }
    }

    /** Ends the recording step; a video keeps its file and duration. */
    fun stopRecord() {
        if (recordState.value != RecordState.RECORDING) {
            return
        }
        if (isTakeVideo()) {
            val output = getVideoOutputPath()
            setOutputFile(output)
            videoList.value = set(videoList.value, recordIndex, output, "")
            durationList.value = set(durationList.value, recordIndex,
                progressList.value?.getOrNull(recordIndex) ?: 0f, 0f)
        }
        recordState.value = RecordState.FINISH
    }

    /** Goes back to the step before and drops what it recorded. */
    fun deleteLastRecord() {
        if (recordIndex == 0) {
            return
        }
        val index = recordIndex - 1
        for (list in listOf(videoList, outputList, snapshotList, firstFrameList)) {
            list.value = set(list.value, index, "", "")
        }
        durationList.value = set(durationList.value, index, 0f, 0f)
        progressList.value = set(progressList.value, index, 0f, 0f)
        recordState.value = RecordState.NONE
        setRecordIndex(index)
        shadowList.value = arrayListOf<String>().apply { endSnapshots.getOrNull(index - 1)?.let { add(it) } }
    }

    fun setOutputFile(path: String?) {
        outputList.value = set(outputList.value, recordIndex, path ?: "", "")
    }

    /** The step's first frame: its cover in the step list. */
    fun setStartSnapshot(path: String?) {
        firstFrameList.value = set(firstFrameList.value, recordIndex, path ?: "", "")
        snapshotList.value = set(snapshotList.value, recordIndex, path ?: "", "")
        shadowList.value = shadowList.value
    }

    /** The step's last frame: the shadow that the next step lines up with. */
    fun setEndSnapshot(path: String?) {
        set(endSnapshots, recordIndex, path ?: "", "")
        shadowList.value = arrayListOf<String>().apply { path?.let { add(it) } }
    }

    /** Where the step's video is recorded: its output path, as an MP4 when a GIF is wanted. */
    fun getVideoOutputPath(): String {
        val output = VideoEditOptions.getResAbsolutePath(resourcePath, getCurrentCameraInfo()?.outputPath)
            ?: return File(recordDir(), "video_$recordIndex.mp4").path
        return if (needConvertToGif()) output.substringBeforeLast('.') + ".mp4" else output
    }

    fun getSnapshotPath(): String = File(recordDir(), "snapshot_$recordIndex.jpg").path

    fun getLastSnapshotPath(): String = File(recordDir(), "snapshot_${recordIndex}_last.jpg").path

    fun getMusicPath(): String? {
        val music = getCurrentCameraInfo()?.backgroundMusic
        return if (music.isNullOrEmpty()) null else VideoEditOptions.getResAbsolutePath(resourcePath, music)
    }

    fun needConvertToGif(): Boolean = getCurrentCameraInfo()?.outputPath?.endsWith("gif") == true

    /** Turns the recorded MP4 into the GIF of the step's output path through the video engine. */
    fun convertToGif(listener: ConvertListener) {
        val video = outputList.value?.getOrNull(recordIndex)
        val gif = VideoEditOptions.getResAbsolutePath(resourcePath, getCurrentCameraInfo()?.outputPath)
        if (video.isNullOrEmpty() || gif == null) {
            listener.onError(-1, "no recorded video to convert")
            return
        }
        val media = MediaBase()
        media.setMediaListener(object : MediaListener {
            override fun onExtraInfo(extraType: Int, extra: String?) {
            }

            override fun onEnd() {
                media.release()
                setOutputFile(gif)
                listener.onSuccess()
            }

            override fun onError(errorType: Int, error: String?) {
                media.release()
                listener.onError(errorType, error ?: "")
            }

            override fun onProgress(progress: Float) {
            }
        })
        media.executeCmd("ffmpeg -y -i \"$video\" \"$gif\"")
    }

    fun toRecordData(): EffectRecordData = EffectRecordData(
        (recordState.value ?: RecordState.NONE).value, videoList.value, durationList.value, recordIndex,
        shadowList.value, replaceIndex, firstFrameList.value
    )

    private fun recordDir(): File = File(RuntimeInfo.getAppContext().cacheDir, "effect_record").apply { mkdirs() }

    private fun <T> set(list: ArrayList<T>?, index: Int, value: T, pad: T): ArrayList<T> {
        val result = list ?: arrayListOf()
        while (result.size <= index) {
            result.add(pad)
        }
        result[index] = value
        return result
    }
}
