package com.dralavo.templatemaker.download

import com.dralavo.templatemaker.bean.EffectItem
import tv.athena.core.axis.Axis

/**
 * Downloads an effect's zip (its videoSource). Its id is the effect's effId, the id that a
 * template's slots name it by.
 */
class EffectDownloadTask(extData: EffectItem) : BaseDownloadTask<EffectItem>(extData) {

    init {
        val downloadService = Axis.getService(ComponentDownloadService::class.java)
        setPath(downloadService?.createPath(getId2(), getCategory(), getUrl2()) ?: "")
    }

    override fun getId2(): Long {
        return getExtData().effId.toLong()
    }

    override fun getUrl2(): String {
        return getExtData().videoSource ?: ""
    }

    fun getCategory(): String {
        return "effect"
    }
}
