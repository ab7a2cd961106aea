/*
 * Handles the result of a play-info request for a PlayInfoDownloader. On failure it logs the id
 * and error and reports done at once. On success it stores the data on the downloader and starts
 * its resource downloads.
 */
package app.elbedex.playinfo;

import com.template.common.network.util.DataFrom;
import com.template.edit.videoeditor.elbedex.PlayInfoView;

import app.logging.LogFacade;
import app.network.callback.ResultCallback;
import app.network.error.ApiError;

public class PlayInfoCallback implements ResultCallback<PlayInfoView> {
    /**
     * Must be set before the request returns, because both handlers read it.
     */
    public PlayInfoDownloader downloader;

    @Override
    public void onError(DataFrom from, ApiError error) {
        LogFacade.logWarn("PlayinfoUtil",
                "initPlayInfoWithid fail playid=" + PlayInfoDownloader.getPlayId(downloader) + " msg=" + error.message);
        PlayInfoDownloader.getCallback(downloader).onDone();
    }

    @Override
    public void onSuccess(DataFrom from, PlayInfoView data) {
        LogFacade.logWarn("PlayinfoUtil", "initPlayInfoWithid success " + data.toString());
        PlayInfoDownloader.setPlayInfo(downloader, data);
        PlayInfoDownloader.startDownloads(downloader);
    }
}
