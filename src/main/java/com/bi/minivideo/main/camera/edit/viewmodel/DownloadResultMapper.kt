/*
 * Maps each download progress report onto the effect item, mutating and returning that same
 * object.
 */
package com.bi.minivideo.main.camera.edit.viewmodel

import com.template.util.StringUtils
import com.bi.minivideo.main.camera.edit.model.LocalEffectItem
import com.template.util.http.download.FileInfo
import com.template.util.MD5Utils
import com.yy.mobile.util.log.MLog

/**
 * 根据下载结果，设置下载进度、state及zipPath。
 */
class DownloadResultMapper(
        private val effect: LocalEffectItem,
        private val effectItem: LocalEffectItem
) : (FileInfo) -> LocalEffectItem {

    override fun invoke(file: FileInfo): LocalEffectItem {
        effect.apply {
            downloadPercent = file.mProgress
            if (file.mIsDone && file.mFile != null) {
                // An empty expected md5 skips the check, so any finished file is accepted;
                // otherwise the file's md5 must equal info.md5.
                if (StringUtils.isEmpty(info.md5) || info.md5 == MD5Utils.getFileMD5String(file.mFile)) {
                    zipPath = file.mFile.path
                    state = 3
                } else {
                    MLog.error("EffectBrushViewModel", "verify MD5 failure")
                    effectItem.state = 6
                }
            } else {
                // Every unfinished report, and a finished one without a file, sets state 2.
                state = 2
            }
        }
        return effect
    }
}
