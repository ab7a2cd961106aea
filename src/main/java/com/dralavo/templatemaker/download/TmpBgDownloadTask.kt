/*
 * Download task for a template background video. Its id and URL come from the TmpBgVideo, and its
 * save path is fixed at construction by the service's createPath under the "bg" category.
 */
package com.dralavo.templatemaker.download

import com.dralavo.templatemaker.bean.TmpBgVideo

import tv.athena.core.axis.Axis

class TmpBgDownloadTask(extData: TmpBgVideo) : BaseDownloadTask<TmpBgVideo>(extData) {

    init {
        val downloadService = Axis.getService(ComponentDownloadService::class.java)
        // With no service registered the path stays empty, so all such tasks compare equal by
        // path.
        setPath(downloadService?.createPath(extData.getId(), getCategory(), getUrl2()) ?: "")
    }

    override fun getId2(): Long {
        return getExtData().getId()
    }

    override fun getUrl2(): String {
        // A null video URL becomes an empty string, which is also what createPath receives.
        return getExtData().getUrl() ?: ""
    }

    fun getCategory(): String {
        return "bg"
    }

}
