package com.ai.material.videoeditor3.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ai.material.videoeditor3.R
import com.ai.material.videoeditor3.timeline.TimelineCache
import com.yy.bi.videoeditor.VideoEditException
import com.yy.bi.videoeditor.bean.VideoEditOptions
import com.yy.bi.videoeditor.pojo.InputBean
import com.yy.bi.videoeditor.pojo.timeline.SkyTimelineJSON
import com.yy.bi.videoeditor.pojo.timeline.TimelineConfig
import com.yy.bi.videoeditor.pojo.timeline.TimelineResource
import com.yy.bi.videoeditor.pojo.uiinfo.UIInfoConf
import com.yy.skymedia.SkyEncodingParams
import com.yy.skymedia.SkyTimeline
import java.io.File
import tv.athena.klog.api.KLog

/**
 * The edit page's template: its options, its timeline JSON, which timeline objects show each
 * resource, and its UI info; [getInitResult] tells whether they could be read.
 */
class VideoEditViewModel(appContext: Application) : AndroidViewModel(appContext) {

    companion object {
        private const val TAG = "VideoEditViewModel"
    }

    private lateinit var editOptions: VideoEditOptions
    private var skyTimelineJSON: SkyTimelineJSON? = null
    private var skyInputConfig: TimelineResource? = null
    private var uiInfoConf: UIInfoConf? = null

    private val initResult = MutableLiveData<VideoEditException?>()

    /** null once the template is read, else why it could not be. */
    fun getInitResult(): LiveData<VideoEditException?> = initResult

    fun init(options: VideoEditOptions) {
        editOptions = options
        // uiinfo.conf and skyinput0.conf are optional; timeline0.sky is required.
        uiInfoConf = try {
            UIInfoConf.fromFile(File(options.getResAbsolutePath("uiinfo.conf")!!))
        } catch (e: Exception) {
            KLog.d(TAG, "parse uiInfoConf failed.", e)
            null
        }
        skyInputConfig = try {
            TimelineResource.fromFile(File(options.getResAbsolutePath("skyinput0.conf")!!))
        } catch (e: Exception) {
            KLog.d(TAG, "parse skyInputConfig failed.", e)
            null
        }
        try {
            skyTimelineJSON = SkyTimelineJSON.fromFilePath(options.getResAbsolutePath("timeline0.sky")!!)
            initResult.value = null
        } catch (e: Exception) {
            KLog.errorWithThrowable(TAG, "parse skyTimelineJson failed.", e)
            initResult.value = VideoEditException(getApplication<Application>().getString(R.string.video_editor_file_error), e)
        }
    }

    fun getEditOptions(): VideoEditOptions = editOptions

    fun getSkyTimelineJSON(): SkyTimelineJSON? = skyTimelineJSON

    /** A template gives no project settings besides its timeline JSON. */
    fun getTimelineConfig(): TimelineConfig? = null

    fun getInputResourcePath(): String = editOptions.inputResourcePath

    fun getInputList(): List<InputBean> = editOptions.inputBeanList ?: emptyList()

    fun getMaterialId(): String? = editOptions.materialId

    fun getMaterialName(): String? = editOptions.materialName

    /** The pro editor opens over the template's saved timeline, so a page that offers it saves one. */
    fun shouldSaveTimeline(): Boolean = editOptions.showProEditEntry == 1

    /** The engine encodes with the timeline's own video and audio settings. */
    fun getExportParams(timeline: SkyTimeline): SkyEncodingParams = SkyEncodingParams()

    /** The resource whose absolute path is [srcPath], with the timeline objects that show it. */
    fun getResBean(srcPath: String): TimelineResource.ResBean? {
        if (srcPath.isEmpty()) {
            return null
        }
        return skyInputConfig?.resBeans?.firstOrNull {
            editOptions.getResAbsolutePath(it.path) == srcPath
        }
    }

    /** The template's UI info by its config's path; empty when it has none. */
    fun getUiInfoMap(): Map<String, UIInfoConf> {
        val conf = uiInfoConf ?: return emptyMap()
        return mapOf(editOptions.getResAbsolutePath("uiinfo.conf")!! to conf)
    }

    fun popTimelineUse() {
        TimelineCache.popTimelineUse(getInputResourcePath())
    }
}
