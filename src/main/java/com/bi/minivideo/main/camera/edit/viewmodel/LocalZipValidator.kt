/*
 * Checks a zip already on disk against the effect's expected md5, changing only the effect passed
 * in and the file. An effect it raises to state 3 is one that LocalEffectDownloader then returns
 * without downloading.
 */
package com.bi.minivideo.main.camera.edit.viewmodel

import com.bi.minivideo.main.camera.edit.model.LocalEffectItem
import com.yy.mobile.util.MD5Utils
import com.yy.mobile.util.log.MLog
import java.io.File

/**
 * 本地zip文件校验：state小于3且zip文件存在且md5匹配时，把state置为3、进度置为100；md5不匹配则删除zip文件。
 */
object LocalZipValidator : (LocalEffectItem) -> Unit {

    override fun invoke(effect: LocalEffectItem) {
        val zipPath = File(effect.getZipPath())
        // An effect already at state 3 or above is treated like a missing file and only logs "Not
        // exists".
        val exist = effect.state < 3 && zipPath.exists()
        if (exist) {
            val fileMD5 = MD5Utils.fileMd5(zipPath)
            if (fileMD5 == effect.info.md5) {
                effect.state = 3
                effect.downloadPercent = 100
                effect.zipPath = zipPath.path
                MLog.info("EffectBrushViewModel", "prepareLocalEffect , Local zip is valid! Skip download! MD5 %s", effect.info.md5)
                // Returning here skips the delete below.
                return
            }
            MLog.info("EffectBrushViewModel", "zip file md5 not match %s FileLength: %s ", fileMD5, zipPath.length())
            // The mismatched file is removed right away.
            zipPath.delete()
        } else {
            MLog.info("EffectBrushViewModel", "zip file %s Not exists ", zipPath.name)
        }
    }
}
