package com.ai.fly.biz.material.edit

import android.content.Intent
import android.net.Uri
import com.yy.bi.videoeditor.bean.PresetInputData
import java.io.Serializable

/**
 * Reads what another app shared to this one through the system's "send to".
 */
object SystemSendToHelper {

    /**
     * What a "send to" hands the template editor: the shared media's address and the template to
     * open with it.
     */
    class SendToParams(@JvmField var data: String, @JvmField var materialId: String?) : Serializable

    /**
     * The shared media of a send or send-multiple intent, or null when the intent shares none.
     */
    @JvmStatic
    fun getSendToParams(intent: Intent): ArrayList<Uri>? {
        val uris = when (intent.action) {
            Intent.ACTION_SEND -> intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)?.let { arrayListOf(it) }
            Intent.ACTION_SEND_MULTIPLE -> intent.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)
            else -> null
        }
        return uris?.takeIf { it.isNotEmpty() }
    }

    /** The shared media's address that the template's first input starts with, null with no share. */
    @JvmStatic
    fun getPresetInputData(params: SendToParams?): PresetInputData? =
        params?.let { PresetInputData().apply { data = it.data } }
}
