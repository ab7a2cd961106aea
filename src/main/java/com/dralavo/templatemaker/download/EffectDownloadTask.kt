package com.dralavo.templatemaker.download

import com.dralavo.templatemaker.bean.EffectItem
import tv.athena.core.axis.Axis

/**
 * Downloads an effect's zip (its videoSource). Its id is the effect's id, by which the effect lists
 * find the item that a download is for.
 */
class EffectDownloadTask(extData: EffectItem) : BaseDownloadTask<EffectItem>(extData) {

    init {
        val downloadService = Axis.getService(ComponentDownloadService::class.java)
        setPath(downloadService?.createPath(getId2(), getCategory(), getUrl2()) ?: "")
    }

    override fun getId2(): Long {
        return getExtData().id.toLong()
    }

    override fun getUrl2(): String {
        return getExtData().videoSource ?: ""
    }

    fun getCategory(): String {
        return "effect"
    }
}
