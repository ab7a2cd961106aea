package com.template.util.fileloader;

import android.os.Handler;
import android.os.Looper;

import com.template.util.http.OkhttpClientMgr;
import com.template.util.log.MLog;

/**
 * Entry to the file loading engine: downloads a URL to a file and reports to the listener on the
 * main thread.
 */
public class FileLoader {

    public static final String TAG = "FileLoader";

    public static final FileLoader instance = new FileLoader();

    public final FileLoadingEngine mEngine = new FileLoadingEngine(new Handler(Looper.getMainLooper()));

    public static void log(String msg) {
        MLog.info(TAG, msg);
    }

    /**
     * The URL is the task id, so a second call for a URL that is still loading only takes over
     * its listener.
     */
    public void downloadFile(String filePath, String url, FileLoadingListener listener) {
        mEngine.submit(new FileDownloadTask(OkhttpClientMgr.getIns().getOkHttpClient(OkhttpClientMgr.TYPE_BASIC),
                mEngine, mEngine.handler, filePath, url, true, listener));
    }
}
