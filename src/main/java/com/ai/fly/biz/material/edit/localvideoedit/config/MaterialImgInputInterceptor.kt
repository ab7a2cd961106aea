package com.ai.fly.biz.material.edit.localvideoedit.config

import android.app.Activity
import androidx.fragment.app.Fragment
import com.ai.fly.utils.MaterialUtils
import com.bi.basesdk.pojo.MaterialItem
import com.yy.bi.videoeditor.interfaces.VeServices
import com.yy.bi.videoeditor.interfaces.interceptor.InterceptorService
import com.yy.bi.videoeditor.pojo.InputBean

/**
 * The local video edit page's input interceptor: for a member an input is never locked, else the
 * editor's ad lock applies. init hands it to the editor; release drops the page.
 */
class MaterialImgInputInterceptor : InterceptorService {

    var materialItem: MaterialItem? = null
    var fragment: Fragment? = null
    var activity: Activity? = null

    fun init() {
        InterceptorDelegate.setDelegate(this)
    }

    fun release() {
        materialItem = null
        fragment = null
        activity = null
    }

    override fun needUnlock(bean: InputBean?): Boolean {
        val item = materialItem
        if (item != null && MaterialUtils.isMember(item)) {
            return false
        }
        return VeServices.getInstance().getAdService().isLocked(bean)
    }
}
