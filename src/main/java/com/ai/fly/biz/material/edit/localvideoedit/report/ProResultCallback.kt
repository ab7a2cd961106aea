/*
 * Implements IProCallback by handing the caller's activity and post parameters straight to
 * ProEditResultActivity.launch, with no processing of its own.
 */
package com.ai.fly.biz.material.edit.localvideoedit.report

import android.app.Activity
import com.ai.material.pro.IProCallback
import com.ai.material.pro.bean.ProMaterialPostParam
import com.ai.material.pro.post.ProEditResultActivity

class ProResultCallback : IProCallback {

    override fun gotoResultActivity(activity: Activity, param: ProMaterialPostParam) {
        ProEditResultActivity.launch(activity, param)
    }
}
