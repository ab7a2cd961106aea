package com.ai.material.videoeditor3.ui

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.ai.material.videoeditor3.R
import com.ai.material.videoeditor3.ui.callback.ModificationCallback
import com.ai.material.videoeditor3.ui.component.BaseInputComponent
import com.ai.material.videoeditor3.ui.component.InputImageComponent
import com.ai.material.videoeditor3.ui.component.InputMultiImageComponent
import com.ai.material.videoeditor3.ui.component.InputMultiVideoComponent
import com.ai.material.videoeditor3.ui.component.InputMusicComponent
import com.ai.material.videoeditor3.ui.component.InputVideoExComponent
import com.ai.material.videoeditor3.ui.parse.InputUIParser
import com.yy.bi.videoeditor.VideoEditException
import com.yy.bi.videoeditor.bean.PresetInputData
import com.yy.bi.videoeditor.mediapicker.MusicBean
import com.yy.bi.videoeditor.pojo.InputBean
import com.yy.bi.videoeditor.pojo.VideoInputBean
import tv.athena.klog.api.KLog

/**
 * The template's input page: makes one input component for each of the template's inputs, hands
 * their changes to [onUIChangedListener] and shows the progress and retry dialogs of their handling.
 * A subclass lays the components out in its container.
 */
abstract class BaseUserInputFragment : VEBaseFragment() {

    var inputList: List<InputBean>? = null
    var inputResourcePath: String? = null
    var videoInputBean: VideoInputBean? = null
    var presetInputData: PresetInputData? = null
    var onUIChangedListener: ModificationCallback? = null

    var mMaterialId: String? = null
    var mMaterialName: String? = null
    var mShowProEditEntry = false
    var mOnProEditEntryClickListener: View.OnClickListener? = null
    val mInputComponentList = ArrayList<BaseInputComponent<*>>()

    val mInputBeanList: List<InputBean>?
        get() = inputList

    val mOnChangedListener: ModificationCallback?
        get() = onUIChangedListener

    private val handleListener by lazy { OnHandleListener(this) }

    /** Puts the components' views into the container. */
    abstract fun addViewToContainer()

    abstract fun getContainerView(): ViewGroup

    fun setMaterialInfo(materialId: String?, materialName: String?) {
        mMaterialId = materialId
        mMaterialName = materialName
    }

    fun setShowProEditEntry(show: Boolean, listener: (View) -> Unit) {
        mShowProEditEntry = show
        mOnProEditEntryClickListener = View.OnClickListener { listener(it) }
    }

    /** Makes the components of the inputs; call once the view is created. */
    @Throws(VideoEditException::class)
    fun init() {
        val beans = inputList
        val resourcePath = inputResourcePath
        if (beans == null || resourcePath == null) {
            throw VideoEditException(getString(R.string.video_editor_file_error), "inputList and inputResourcePath are required")
        }
        mInputComponentList.clear()
        mInputComponentList.addAll(
            InputUIParser(this, requireContext()).parseInputComponents(
                beans, getContainerView(), resourcePath, handleListener, presetInputData,
                videoInputBean ?: VideoInputBean(), 0
            )
        )
        addViewToContainer()
    }

    /** The first video that a video input holds. */
    val firstVideoPath: String?
        get() = mInputComponentList.mapNotNull {
            when (it) {
                is InputVideoExComponent -> it.getVideoData()?.filepath
                is InputMultiVideoComponent -> it.getSelectedVideos().firstOrNull()?.filepath
                else -> null
            }
        }.firstOrNull()

    /** The pictures that the image inputs hold, in the inputs' order. */
    val inputImages: List<String>
        get() = mInputComponentList.flatMap {
            when (it) {
                is InputImageComponent -> listOfNotNull(it.getImageUri()?.path)
                is InputMultiImageComponent -> it.getResultList().orEmpty().mapNotNull { res -> res.uri?.path }
                else -> emptyList()
            }
        }

    /** The music that the music input holds. */
    open val inputMusic: MusicBean?
        get() = mInputComponentList.mapNotNull { (it as? InputMusicComponent)?.selectMusicBean }.firstOrNull()

    /** Saves each component's state under its place in the page. */
    fun saveComponentState(outState: Bundle) {
        mInputComponentList.forEachIndexed { index, component ->
            outState.putBundle("input_component_$index", Bundle().also { component.saveState(it) })
        }
    }

    /** Gives each component the state saved at its place, and shows it; call after init. */
    fun restoreComponentState(state: Bundle?) {
        state ?: return
        mInputComponentList.forEachIndexed { index, component ->
            state.getBundle("input_component_$index")?.let {
                component.restoreState(it)
                component.showSelectedData()
            }
        }
    }

    /** Whether every input is filled; the first that is not shows its tips when showTips is set. */
    fun checkInputValuesValidity(showTips: Boolean): Boolean {
        return mInputComponentList.all { it.validate(showTips) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result goes only to the first component that claims it.
        mInputComponentList.firstOrNull { it.onActivityResult(requestCode, resultCode, data) }
    }

    fun showRetryDialog(message: String?, listener: DialogInterface.OnClickListener) {
        val activity = activity ?: return
        try {
            AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setMessage(message)
                .setNegativeButton(R.string.video_editor_cancel, null)
                .setPositiveButton(R.string.retry, listener)
                .show()
        } catch (e: Exception) {
            KLog.errorWithThrowable("UserInputFragment", "show Retry Dialog Failed", e)
        }
    }
}
