package com.elbelix.template;

import com.template.edit.videoeditor.bean.VideoExportBean;

import app.export.VideoExporter;

import m.d0;

import app.klog.api.KLog;

@d0(d1 = "\0\u0010\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\u0010\u0004\u001a\u00020\u00032\u000e\u0010\u0002\u001a\n \u0001*\u0004\u0018\u00010\u00000\0H\n\u00a2\u0006\u0004\b\u0004\u0010\u0005", d2 = {"Lcom/template/edit/videoeditor/bean/VideoExportBean;",
        "kotlin.jvm.PlatformType", "videoExportBean", "Lm/w1;", "a",
        "(Lcom/template/edit/videoeditor/bean/VideoExportBean;)V"}, mv = {1, 4, 2})
public final class ProcessAudioCallback implements VideoExporter.ExportCallback {
    public static final ProcessAudioCallback INSTANCE = new ProcessAudioCallback();

    @Override
    public final void onPrepared(VideoExportBean videoExportBean) {
        KLog.info("ExportVideoViewModel", "onProcessAudioFile " + videoExportBean);
    }
}
