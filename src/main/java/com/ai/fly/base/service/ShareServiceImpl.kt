package com.ai.fly.base.service

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.ai.fly.base.bean.WhatsAppShareListener
import com.dralavo.commonutil.system.RuntimeContext
import tv.athena.annotation.ServiceRegister
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The share rows' targets, by the names their click handlers take. The target shared to last comes
 * first, and the order is kept across starts. A WhatsApp share started for a result (request 2020)
 * is reported to the registered listeners as "WA".
 */
@ServiceRegister(serviceInterface = ShareService::class)
class ShareServiceImpl : ShareService {

    // Listeners remove themselves while they are told, so they are told from a copy.
    private val whatsAppListeners = CopyOnWriteArrayList<WhatsAppShareListener>()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != REQUEST_WHATSAPP) return
        for (l in whatsAppListeners) {
            if (resultCode == Activity.RESULT_OK) {
                l.onShareSuccess(requestCode, CHANNEL_WHATSAPP)
            } else {
                l.onShareFail(requestCode, CHANNEL_WHATSAPP)
            }
        }
    }

    override fun saveShareList(content: String?) {
        if (content == null || content !in TARGETS) return
        val order = getShareList(null).toMutableList()
        order.remove(content)
        order.add(0, content)
        prefs().edit().putString(KEY_SHARE_LIST, order.joinToString(",")).apply()
    }

    /** pkgNames: the targets left out (the result page leaves TikTok out for a picture). */
    override fun getShareList(pkgNames: List<String>?): List<String> {
        val saved = prefs().getString(KEY_SHARE_LIST, "")!!.split(",").filter { it in TARGETS }
        return (saved + TARGETS).distinct().filter { pkgNames == null || it !in pkgNames }.toMutableList()
    }

    override fun registerWhatsAppShareListener(l: WhatsAppShareListener?) {
        if (l != null) whatsAppListeners.addIfAbsent(l)
    }

    override fun unRegisterWhatsAppShareListener(l: WhatsAppShareListener?) {
        whatsAppListeners.remove(l)
    }

    private fun prefs() =
        RuntimeContext.getApplicationContext().getSharedPreferences("share_service", Context.MODE_PRIVATE)

    companion object {
        private const val KEY_SHARE_LIST = "share_list"
        private const val REQUEST_WHATSAPP = 2020
        private const val CHANNEL_WHATSAPP = "WA"
        private val TARGETS = listOf("Tiktok", "Instagram", "WhatsApp", "Facebook", "Messenger", "Other")
    }
}
