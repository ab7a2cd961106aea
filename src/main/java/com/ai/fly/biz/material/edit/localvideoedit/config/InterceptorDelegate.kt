package com.ai.fly.biz.material.edit.localvideoedit.config

import com.yy.bi.videoeditor.interfaces.VeServices
import com.yy.bi.videoeditor.interfaces.interceptor.InterceptorService
import com.yy.bi.videoeditor.pojo.InputBean

/**
 * The editor's input interceptor while an edit page is open: it asks the page's interceptor, and
 * with none the editor's own ad lock.
 */
object InterceptorDelegate : InterceptorService {

    private var delegate: InterceptorService? = null

    fun setDelegate(interceptor: InterceptorService) {
        delegate = interceptor
        VeServices.getInstance().interceptor = this
    }

    fun clearDelegate() {
        delegate = null
    }

    override fun needUnlock(bean: InputBean?): Boolean =
        delegate?.needUnlock(bean) ?: VeServices.getInstance().getAdService().isLocked(bean)
}
