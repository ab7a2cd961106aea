/*
 * Singleton that turns a lyric URL into a local file path and hands it to LyricCallback. An empty
 * string signals failure in three cases: an empty URL, an unusable file name, or a failed
 * download. A file already in the lyric cache directory is returned without downloading. Otherwise
 * ImageDownloader fetches the file under the given id, which cancel also uses.
 */
package app.lyric;

import android.net.Uri;
import android.text.TextUtils;

import app.download.DownloadCallback;
import app.download.DownloadResult;
import app.download.ImageDownloader;
import app.klog.api.KLog;
import com.yy.bi.videoeditor.interfaces.VeServices;

import java.io.File;

public class LyricLoader {

    public static LyricLoader instance = new LyricLoader();

    public static LyricLoader getInstance() {
        return instance;
    }

    /** Hands back the cached lyric file if present, else downloads it; an empty path means failure. */
    public void downloadLyric(String id, String lyricUrl, final LyricCallback callback) {
        if (TextUtils.isEmpty(lyricUrl)) {
            KLog.info("LyricUtils", "LyricUrl empty");
            callback.onLyric("");
            return;
        }
        Uri lyricUri = Uri.parse(lyricUrl);
        File bitmapCacheDir = VeServices.getInstance().getCache().getLyricDownloadDir();
        // Only the name part of the URL's last segment is kept, so a URL ending in /a/b.lrc is
        // stored as b.lrc in the cache directory.
        String lyricName = new File(lyricUri.getLastPathSegment()).getName();
        // Empty, "." or ".." would point at the cache directory or its parent, not at a file.
        if (lyricName.isEmpty() || ".".equals(lyricName) || "..".equals(lyricName)) {
            KLog.info("LyricUtils", "LyricUrl invalid name");
            callback.onLyric("");
            return;
        }
        File destFile = new File(bitmapCacheDir, lyricName);
        // A cached file is used on existence alone; its size and contents are not checked.
        if (destFile.exists()) {
            KLog.info("LyricUtils", "download Lyric back : " + destFile.getAbsolutePath());
            callback.onLyric(destFile.getAbsolutePath());
            return;
        }
        ImageDownloader.download(id, lyricUri.toString(), destFile.getAbsolutePath(), new DownloadCallback<DownloadResult>() {
            @Override
            public void onSuccess(Object key, DownloadResult resp) {
                KLog.info("LyricUtils", "download Lyric success : " + resp.filePath);
                callback.onLyric(resp.filePath);
            }

            @Override
            public void onFailure(Object key, DownloadResult resp) {
                KLog.debugFormatNoThrow("LyricUtils", "download Lyric fail", new Object[]{resp.error != null ? resp.error : ""});
                callback.onLyric("");
            }
        });
    }

    public void cancel(String id) {
        ImageDownloader.cancel(id);
    }

    public interface LyricCallback {
        void onLyric(String localPath);
    }
}
