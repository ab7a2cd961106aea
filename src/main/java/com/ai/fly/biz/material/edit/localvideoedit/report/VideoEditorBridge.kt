/*
 * Implements IVideoEditorBridge by forwarding each call to the pro editor. Dialogs come from
 * MaterialMakeProgressDialog, the editor is started for a result through ProVideoEditorAPI, and
 * the returned Intent is parsed by the same API. VideoEditOptions are converted to ProVideoOptions
 * before launch.
 */
package com.ai.fly.biz.material.edit.localvideoedit.report

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.ai.material.pro.ProVideoEditorAPI
import com.ai.material.pro.ProVideoOptions
import com.ai.material.pro.toProVideoOptions
import com.ai.material.pro.ui.MaterialMakeProgressDialog
import com.yy.bi.videoeditor.bean.VideoEditOptions
import com.yy.bi.videoeditor.interfaces.IVideoEditorBridge
import com.yy.bi.videoeditor.interfaces.SaveProgressDialog

/**
 * 透传视频 VideoEditor 功能相关
 */
class VideoEditorBridge : IVideoEditorBridge {
    override fun createProgressDialog(activity: Activity): SaveProgressDialog {
        return MaterialMakeProgressDialog(activity)
    }

    override fun startEditor(
        fragment: Fragment,
        videoOptions: VideoEditOptions,
        userInputData: Bundle,
        requestCode: Int
    ) {

        // requestCode is passed through unchanged, so the caller can match the result it later
        // hands to parseUserInputData.
        ProVideoEditorAPI.startActivityForResult(
            fragment,
            toProOptions(videoOptions),
            userInputData,
            requestCode
        )
    }

    override fun parseUserInputData(resultCode: Int, data: Intent?): Bundle? {
        return ProVideoEditorAPI.parseUserInputData(resultCode, data)
    }

    private fun toProOptions(videoOptions: VideoEditOptions): ProVideoOptions {
        return videoOptions.toProVideoOptions()
    }
}
