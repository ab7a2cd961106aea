/*
 * Runnable that stamps the presenter's transcode start time, then asks the camera core to
 * transcode the local video's url into the presenter's output path, passing zeros for the numeric
 * options.
 */
package app.video.clip;

import com.bi.minivideo.data.core.ICameraCore;
import com.bi.minivideo.main.camera.localvideo.presenter.VideoLocalPresenter;

import tv.athena.core.axis.Axis;

public class TranscodeTask implements Runnable{

    public VideoLocalPresenter presenter;

    @Override
    public void run() {
        presenter.transcodeStartTime = System.currentTimeMillis();
        Axis.Companion.getService(ICameraCore.class).transcodeVideo(VideoLocalPresenter.getLocalVideo(presenter).url, presenter.transcodeOutputPath, 0, 0, 0, 0, 0.0, 0.0, 0.0F);
    }
}
