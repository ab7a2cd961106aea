/*
 * Turns a list of InputBean entries into input UI components. parseInputComponents walks the list
 * in order and asks createInputComponentByType for one component per entry. It then wires the
 * resource path, listener, fragment, media picker and bean into each component.
 * createInputComponentByType picks the component class from the type string, matched
 * case-insensitively, and from viewType, where 1 selects the cell variant. It also attaches a
 * chain of handlers linked by setNext that ends with an InputServerAPIHandler. Unknown types, and
 * effect inputs in cell mode, produce null and are dropped, so output positions can differ from
 * input positions.
 */
package com.ai.material.videoeditor3.ui.parse

import android.content.Context
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ai.material.videoeditor3.ui.component.BaseInputComponent
import com.ai.material.videoeditor3.ui.component.ComponentListener
import com.ai.material.videoeditor3.ui.component.InputEffectComponent
import com.ai.material.videoeditor3.ui.component.InputEffectHandler
import com.ai.material.videoeditor3.ui.component.InputImageCellComponent
import com.ai.material.videoeditor3.ui.component.InputImageComponent
import com.ai.material.videoeditor3.ui.component.InputImageHandler
import com.ai.material.videoeditor3.ui.component.InputHandler
import com.ai.material.videoeditor3.ui.component.InputLyricStringCellComponent
import com.ai.material.videoeditor3.ui.component.InputLyricStringComponent
import com.ai.material.videoeditor3.ui.component.InputLyricStringHandler
import com.ai.material.videoeditor3.ui.component.InputMultiImageCellComponent
import com.ai.material.videoeditor3.ui.component.InputMultiImageComponent
import com.ai.material.videoeditor3.ui.component.InputMultiVideoCellComponent
import com.ai.material.videoeditor3.ui.component.InputMultiVideoComponent
import com.ai.material.videoeditor3.ui.component.InputMusicCellComponent
import com.ai.material.videoeditor3.ui.component.InputMusicComponent
import com.ai.material.videoeditor3.ui.component.InputMusicHandler
import com.ai.material.videoeditor3.ui.component.InputServerAPIHandler
import com.ai.material.videoeditor3.ui.component.InputServerImageHandler
import com.ai.material.videoeditor3.ui.component.InputStringCellComponent
import com.ai.material.videoeditor3.ui.component.InputStringComponent
import com.ai.material.videoeditor3.ui.component.InputVideoExCellComponent
import com.ai.material.videoeditor3.ui.component.InputVideoExComponent
import com.ai.material.videoeditor3.ui.component.MultiImageInputHandler
import com.ai.material.videoeditor3.ui.component.MultiVideoInputHandler
import com.ai.material.videoeditor3.ui.component.StringInputHandler
import com.ai.material.videoeditor3.ui.component.VideoInputHandler
import com.yy.bi.videoeditor.bean.PresetInputData
import com.yy.bi.videoeditor.interfaces.VeServices
import com.yy.bi.videoeditor.pojo.InputBean
import com.yy.bi.videoeditor.pojo.VideoInputBean
import tv.athena.klog.api.KLog

/**
 * 输入参数UI解析器, 输入参数: [PresetInputData]
 * 输出输入参数的数据模型: [BaseInputComponent]
 * 根据 [InputBean.type] 解析不同的 [BaseInputComponent]
 */
class InputUIParser(private val fragment: Fragment, private val context: Context) {

    /**
     * 解析参数
     */
    fun parseInputComponents(
        inputBeanList: List<InputBean>,
        container: ViewGroup,
        inputResourcePath: String,
        onHandleListener: ComponentListener,
        data: PresetInputData?,
        videoInputBean: VideoInputBean,
        viewType: Int,
    ): List<BaseInputComponent<*>> {
        val size = inputBeanList.size
        val inputList = ArrayList<BaseInputComponent<*>>()
        for (i in 0 until size) {
            val inputBean = inputBeanList[i]
            // A null result means the type could not be built; the bean is skipped and logged, so
            // the returned list can be shorter than inputBeanList.
            val input =
                createInputComponentByType(
                    inputBean.type,
                    container,
                    inputResourcePath,
                    viewType,
                    videoInputBean
                )
            if (input != null) {
                // 仅第一个输入参数支持预设值 [PresetInputData]
                if (i == 0 && data != null) {
                    // The index is that of inputBeanList, not of the result: if the first bean
                    // yields null, no component receives the preset.
                    fillPresetData(input, data)
                }
                // Every built component gets the same resource path, listener and fragment, while
                // the media picker is fetched from VeServices once per component.
                input.setResourcePath(inputResourcePath)

                input.setOnHandleListener(onHandleListener)
                input.attachFragment(fragment)
                input.setMediaPicker(VeServices.getInstance().getMediaPicker())
                // The bean is set after the preset, path, listener and picker, so those are
                // already in place when the component receives it.
                input.setInputBean(inputBean)
                inputList.add(input)
            } else {
                KLog.info(TAG, "parse input == null")
            }
        }

        return inputList
    }

    /**
     * 使用预设数据
     */
    fun fillPresetData(input: BaseInputComponent<*>, data: PresetInputData?) {
        // Only these three component types take a preset, and data?.data is passed as it is, so a
        // null data forwards null. A component of any other type is left unchanged.
        when (input) {
            is InputStringComponent -> input.setPresetString(data?.data)
            is InputImageComponent -> input.setPresetData(data?.data)
            is InputVideoExComponent -> input.setPresetInputData(data?.data)
        }
    }

    /**
     * Returns a new component for the type, or null. Matching uses String?.equals with ignoreCase,
     * so "IMAGE" and "image" build the same component, and a null type matches nothing and reaches
     * the unsupported branch.
     */
    fun createInputComponentByType(
        type: String?, parent: ViewGroup, inputResourcePath: String,
        viewType: Int, videoInputBean: VideoInputBean
    ): BaseInputComponent<*>? {
        var component: BaseInputComponent<*>? = null
        KLog.infoFormat(
            TAG, "createInputComponentByType type=%s, inputResourcePath=%s",
            type, inputResourcePath
        )
        if (type.equals("string", ignoreCase = true)) {
            // viewType 1 selects the grid-cell variant; any other value, such as 0 or 2, selects
            // the standard component.
            component = if (viewType == 1) {
                InputStringCellComponent(context, parent)
            } else {
                InputStringComponent(context, parent)
            }
            // Two-link chain: the string handler first, then the server API handler.
            val handler = StringInputHandler(context, inputResourcePath)
            handler.setNext(InputServerAPIHandler(context, inputResourcePath))
            component.setInputHandler(handler)
        } else if (type.equals("image", ignoreCase = true)
            || type.equals("segmentimage", ignoreCase = true)
            || type.equals("headsegmentimage", ignoreCase = true)
            || type.equals("catdogsegment", ignoreCase = true)
        ) {
            component = if (viewType == 1) {
                InputImageCellComponent(context, parent)
            } else {
                InputImageComponent(context, parent)
            }
            val imageInputHandler = InputImageHandler(context, inputResourcePath)
            // Segmentation is on for the three segment types and off for plain image; for example
            // "HeadSegmentImage" gives true and "Image" gives false.
            imageInputHandler.setNeedSegment(
                type.equals(
                    "segmentimage",
                    ignoreCase = true
                ) || type.equals(
                    "headsegmentimage",
                    ignoreCase = true
                ) || type.equals(
                    "catdogsegment",
                    ignoreCase = true
                )
            )
            // The image chain has three links: image, server image, then server API. The value
            // returned by setNext is the node that gets extended; if it is null, the API handler
            // is not appended.
            val serverImageHandler = imageInputHandler.setNext(
                InputServerImageHandler(
                    context,
                    inputResourcePath
                )
            )
            serverImageHandler?.setNext(InputServerAPIHandler(context, inputResourcePath))
            // The component receives the head of the chain, not its last link.
            component.setInputHandler(imageInputHandler)
        } else if (type.equals("lyric", ignoreCase = true)) {
            component = if (viewType == 1) {
                InputLyricStringCellComponent(context, parent)
            } else {
                InputLyricStringComponent(context, parent)
            }
            val handler = InputLyricStringHandler(context, inputResourcePath)
            handler.setNext(InputServerAPIHandler(context, inputResourcePath))
            component.setInputHandler(handler)
        } else if (type.equals("multi_image", ignoreCase = true)) {
            component = if (viewType == 1) {
                InputMultiImageCellComponent(context, parent)
            } else {
                InputMultiImageComponent(context, parent)
            }
            val serverHandler = MultiImageInputHandler(context, inputResourcePath)
            serverHandler.setNext(InputServerAPIHandler(context, inputResourcePath))
            component.setInputHandler(serverHandler)
        } else if (type.equals("video", ignoreCase = true)) {
            component = if (viewType == 1) {
                InputVideoExCellComponent(context, parent)
            } else {
                InputVideoExComponent(context, parent)
            }
            val handler = VideoInputHandler(context, inputResourcePath)
            handler.setNext(InputServerAPIHandler(context, inputResourcePath))
            component.setInputHandler(handler)
        } else if (type.equals("multi_video", ignoreCase = true)) {
            component = if (viewType == 1) {
                InputMultiVideoCellComponent(context, parent)
            } else {
                InputMultiVideoComponent(context, parent)
            }

            val handler = MultiVideoInputHandler(context, inputResourcePath)
            handler.setNext(InputServerAPIHandler(context, inputResourcePath))
            component.setInputHandler(handler)
        } else if (type.equals("music", ignoreCase = true)) {
            component = if (viewType == 1) {
                InputMusicCellComponent(context, parent)
            } else {
                InputMusicComponent(context, parent)
            }
            val serverHandler = InputMusicHandler(context, inputResourcePath)
            serverHandler.setNext(InputServerAPIHandler(context, inputResourcePath))
            component.setInputHandler(serverHandler)
        } else if (type.equals("effect", ignoreCase = true)) {
            // Effect input has no cell variant, so viewType 1 returns null before any component is
            // built, and parseInputComponents then drops the entry.
            if (viewType == 1) {
                KLog.warn(TAG, "暂不支持方格状UI的特效下拉框输入器")
                return null
            }
            component = InputEffectComponent(context, parent)
            val handler: InputEffectHandler = InputEffectHandler(context, inputResourcePath)
            // Only the effect handler receives videoInputBean; no other branch uses it.
            handler.setVideoInputBean(videoInputBean)
            handler.setNext(InputServerAPIHandler(context, inputResourcePath))
            component.setInputHandler(handler)
        } else {
            // Unsupported types are logged and reported as exceptions but not thrown, and
            // component stays null.
            KLog.error(TAG, "createInputComponentByType: 不支持的类型$type")
            VeServices.getInstance().getReport().reportException(Exception("createInputComponentByType: 不支持的类型$type"))
        }
        return component
    }

    companion object {
        private const val TAG = "InputUIParser"
    }
}
