/*
 * Adapts a VideoExporter and a VideoExportBean into an RxJava Function: given a FilterSession, it
 * applies the watermark to the bean and passes that bean downstream.
 */
package app.export;

import com.template.edit.videoeditor.bean.VideoExportBean;

import io.reactivex.functions.Function;

import media.sdk.filter.api.FilterSession;

public final class ExportResultMapper implements Function {
    public final VideoExporter exporter;
    public final VideoExportBean exportBean;

    public ExportResultMapper(VideoExporter exporter, VideoExportBean exportBean) {
        this.exporter = exporter;
        this.exportBean = exportBean;
    }

    /**
     * The input is cast to FilterSession, so any other type throws ClassCastException; the result
     * is the bean held since construction, not a new object.
     */
    @Override
    public final Object apply(Object session) {
        VideoExporter exporter = this.exporter;
        VideoExportBean exportBean = this.exportBean;
        exporter.applyWatermark(exportBean, (FilterSession) session);
        return exportBean;
    }
}
