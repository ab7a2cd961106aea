/*
 * Reuses a zip already on disk for an item below state 3. If its MD5 matches the expected one, the
 * item is marked ready at 100 percent; otherwise the file is deleted so the download pipeline
 * fetches it again. Items at state 3 or beyond are left as they are.
 */
package com.bi.minivideo.main.camera.edit.viewmodel;

import com.bi.minivideo.main.camera.edit.model.LocalEffectItem;
import com.template.util.MD5Utils;
import com.yy.mobile.util.log.MLog;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.Objects;

final class LocalZipValidator implements Consumer<LocalEffectItem> {

    static final LocalZipValidator INSTANCE = new LocalZipValidator();

    @Override
    public void accept(LocalEffectItem effect) throws Exception {
        File zipFile = new File(effect.getZipPath());
        // 处理本地已有zip包
        if (effect.state < 3 && zipFile.exists()) {
            String md5 = MD5Utils.getFileMD5String(zipFile);
            if (!Objects.equals(md5, effect.info.md5)) {
                MLog.info("EffectBrushViewModel", "zip file md5 not match %s FileLength: %s ", md5, zipFile.length());
                // 移除文件，重新下载
                zipFile.delete();
                // Returning leaves the state below 3, so downloadEffect goes on to download the
                // zip.
                return;
            }
            effect.state = 3;
            effect.downloadPercent = 100;
            effect.zipPath = zipFile.getPath();
            MLog.info("EffectBrushViewModel", "prepareLocalEffect , Local zip is valid! Skip download! MD5 %s", effect.info.md5);
        } else {
            MLog.info("EffectBrushViewModel", "zip file %s Not exists ", zipFile.getName());
        }
    }
}
