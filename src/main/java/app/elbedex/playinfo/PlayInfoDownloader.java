/*
 * Downloads the resources listed in fetched play info into saveDir and calls onDone when the
 * finished count matches the started count at a check. PlayInfoCallback stores the play info
 * through the static helpers and then calls downloadResources. Each "web" entry whose resolved
 * path stays inside saveDir goes to ApiClient. pendingCount and finishedCount track started and
 * finished downloads. A check runs after every download result and once after the loop, so a list
 * with nothing to download reports done at once.
 */
package app.elbedex.playinfo;

import android.util.Pair;

import com.template.edit.videoeditor.elbedex.ICommunityService;
import com.template.edit.videoeditor.elbedex.PlayInfoView;
import com.template.edit.videoeditor.elbedex.ExtensionResInfo;

import java.io.File;
import java.io.IOException;
import java.util.List;

import app.core.http.ApiClient;
import app.download.progress.ProgressCallback;
import tv.athena.core.axis.Axis;

public class PlayInfoDownloader {
    public String playId;
    public String saveDir;
    public PlayInfoView playInfo;
    public int pendingCount;
    public int finishedCount;
    public DownloadCallback callback;

    public static String getPlayId(PlayInfoDownloader downloader) {
        return downloader.playId;
    }

    public static DownloadCallback getCallback(PlayInfoDownloader downloader) {
        return downloader.callback;
    }

    public static PlayInfoView setPlayInfo(PlayInfoDownloader downloader, PlayInfoView playInfo) {
        downloader.playInfo = playInfo;
        return playInfo;
    }

    public static void startDownloads(PlayInfoDownloader downloader) {
        downloader.downloadResources();
    }

    public static int incrementFinishedCount(PlayInfoDownloader downloader) {
        // Post-increment, so the value returned is the count before it rose by one.
        return downloader.finishedCount++;
    }

    public static void checkDone(PlayInfoDownloader downloader) {
        downloader.notifyIfDone();
    }

    public interface DownloadCallback {
        void onDone();
    }

    public final void notifyIfDone() {
        // With no downloads started, 0 equals 0, so onDone fires immediately.
        if (pendingCount == finishedCount) {
            callback.onDone();
        }
    }

    public final void downloadResources() {
        if (playInfo == null) {
            return;
        }

        List<ExtensionResInfo> resInfoList = playInfo.getRes();
        for (ExtensionResInfo it : resInfoList) {
            // savePath comes from the resource data, so the joined path is checked against saveDir
            // before any download.
            String path = (saveDir + File.separator + it.savePath);
            switch (it.type) {
                case "web":
                    // An entry such as savePath "../x" resolves outside saveDir and is skipped
                    // without being counted.
                    if (isInsideDir(saveDir, path)) {
                        downloadFile(it.url, path);
                    }
                    break;
                case "VideoDto":
                    Axis.Companion.getService(ICommunityService.class);
                    break;
            }
        }

        playInfo.getOfMessage();

        // This check covers lists with no "web" entries, where no download result would ever call
        // notifyIfDone.
        notifyIfDone();
    }

    private static boolean isInsideDir(String dir, String path) {
        try {
            String base = new File(dir + File.separator).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // The trailing separator stops a sibling folder such as /data/save2 from matching the
            // base /data/save.
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            // A path that cannot be resolved counts as outside the folder, so nothing is
            // downloaded for it.
            return false;
        }
    }

    public final void downloadFile(String url, String path) {
        // Counted before the download starts, so a quick result cannot push finishedCount past
        // pendingCount.
        pendingCount++;

        // Both an error and a result count as finished, so a failed download still lets completion
        // fire.
        ApiClient.getInstance().download(hashCode(), url, path, new ProgressCallback<Pair<String, String>>() {
            @Override
            public void handleError(Throwable error) {
                finishedCount++;
                notifyIfDone();
            }

            @Override
            public void handleResult(Pair<String, String> data) {
                finishedCount++;
                notifyIfDone();
            }
        });
    }

}
