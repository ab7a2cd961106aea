/*
 * Listens to the clip export and chains the transcode that follows it. Export progress drives the
 * first half of the presenter's progress bar. When the export ends, the callback clears the
 * presenter's clip exporter and, if the presenter is still active, starts transcoding the clipped
 * file at clipSpeed. An error only clears the exporter and logs, so no transcode follows. Extra
 * info is forwarded to the reporter.
 */
package app.video.clip;

import com.bi.minivideo.data.core.ICameraCore;
import com.bi.minivideo.main.camera.localvideo.presenter.VideoLocalPresenter;
import com.bi.utils.HiicatReporter;
import com.yy.mobile.util.log.MLog;

import media.sdk.core.ExportListener;

import tv.athena.core.axis.Axis;

public class TranscodeCallback implements ExportListener {

    public float clipSpeed;
    public VideoLocalPresenter presenter;

    @Override
    public void onProgress(float progress) {
        MLog.info("VideoLocalPresenter","videoClipAndTransCode onProgress %s",progress);
        if (presenter.progressBar != null) {
            // Scales to 0..50 for input in 0..1; for example, 0.6 becomes 60 and then 30.
            presenter.progressBar.setProgress(((int)(progress * 100))/2);
        }
    }

    @Override
    public void onEnd() {
        MLog.info("VideoLocalPresenter","videoClipAndTransCode onEnd");
        // Cleared before the active check, so the exporter reference is dropped even when the
        // transcode is skipped.
        VideoLocalPresenter.setClipExporter(presenter, null);

        if (!presenter.isActive()) {
            return;
        }
        presenter.transcodeStartTime = System.currentTimeMillis();
        Axis.Companion.getService(ICameraCore.class).transcodeVideo( VideoLocalPresenter.getLocalVideo(presenter).mClipVideoUrl,presenter.transcodeOutputPath,0, 0, 0, 0, 0.0, 0.0, clipSpeed);
    }

    @Override
    public void onError(int i, String s) {
        MLog.error("VideoLocalPresenter","videoClipAndTransCode onError i = %s, s = %s",i,s);
        VideoLocalPresenter.setClipExporter(presenter, null);
    }

    @Override
    public void onExtraInfo(int i, String s) {
        HiicatReporter.INSTANCE.reportExtraInfo(i,s);
    }
}
