package com.dralavo.storage.downloader.util;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;

public class DownloadUtils {

    /**
     * Gives NetworkConfig a default client unless one was set before.
     */
    public static void init() {
        if (NetworkConfig.getInstance().getClient() == null) {
            NetworkConfig.getInstance().setClient(new OkHttpClient());
        }
    }

    /**
     * Downloads run on the io scheduler; their results reach the callbacks on the main thread.
     */
    public static <T> ObservableTransformer<T, T> getSchedulerTransformer() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
