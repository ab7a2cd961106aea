/*
 * Contract for sharing: passing on activity results, saving and reading a share list for given
 * package names, and adding or removing a WhatsApp share listener.
 */
package com.ai.fly.base.service

import android.content.Intent
import androidx.annotation.Keep
import com.ai.fly.base.bean.WhatsAppShareListener

@Keep
interface ShareService {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    fun saveShareList(content: String?)
    fun getShareList(pkgNames:List<String>?):List<String>

    fun registerWhatsAppShareListener(l : WhatsAppShareListener?)

    fun unRegisterWhatsAppShareListener(l : WhatsAppShareListener?)
}
