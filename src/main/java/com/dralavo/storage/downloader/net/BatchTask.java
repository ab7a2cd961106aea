/*
 * Downloads the url list one file at a time on the calling thread. Each file is fetched with a
 * blocking call on the shared client, and a DownloadTask writes its body. That task's results are
 * collected synchronously before the next file starts. The call and the task in flight are kept in
 * volatile fields, so cancel from another thread can stop the current file and end the loop before
 * the next one.
 */
package com.dralavo.storage.downloader.net;

import com.dralavo.arch.observable.CancellableObservable;
import com.dralavo.storage.downloader.BatchResult;
import com.dralavo.storage.downloader.DownloadCallback;
import com.dralavo.storage.downloader.RequestException;
import com.dralavo.storage.downloader.RequestResult;
import com.dralavo.storage.downloader.util.NetworkConfig;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 批量下载：用 NetworkConfig 的 client 逐个下载，每个文件结束时报告一次进度（status 0，progress 为
 * 已结束文件的比例），全部结束后报告结果：全部成功为 1，否则为 2。每个文件的进度和结果也交给
 * callback，tag 为该文件的链接。
 */
public class BatchTask implements CancellableObservable<BatchResult> {

    private final List<String> urlList;
    private final List<String> localPathList;
    private final DownloadCallback<RequestResult> callback;
    private volatile boolean canceled;
    private volatile Call call;
    private volatile DownloadTask task;

    public BatchTask(List<String> urlList, List<String> localPathList, DownloadCallback<RequestResult> callback) {
        this.urlList = urlList;
        this.localPathList = localPathList;
        this.callback = callback;
    }

    @Override
    public void subscribe(ObservableCallback<BatchResult> observer) {
        int total = urlList.size();
        List<RequestResult> successList = new ArrayList<>();
        List<RequestResult> failureList = new ArrayList<>();
        // The loop also stops once cancel has set canceled. The final result below is still sent:
        // it lists only the files tried, total stays the full list size, and its status is 1 when
        // none of the tried files failed.
        for (int i = 0; i < total && !canceled; i++) {
            // localPathList must have at least as many entries as urlList, or get(i) throws.
            RequestResult result = download(urlList.get(i), localPathList.get(i));
            if (result.status == 2) {
                failureList.add(result);
                if (callback != null) {
                    callback.onFailure(result.url, result);
                }
            } else {
                successList.add(result);
                if (callback != null) {
                    callback.onSuccess(result.url, result);
                }
            }
            // Progress is the share of files ended so far. For example, the second of four files
            // gives 2 / 4f = 0.5; the float cast keeps integer division from rounding it to 0.
            float progress = (i + 1) / (float) total;
            // Copies of the lists are sent, so files added later in this loop do not change a
            // result already passed on.
            observer.onNext(new BatchResult(0, total, progress, new ArrayList<>(successList), new ArrayList<>(failureList)));
        }
        // The lists themselves are passed here, since nothing adds to them after the loop.
        observer.onNext(new BatchResult(failureList.isEmpty() ? 1 : 2, total, 1f, successList, failureList));
        observer.onComplete();
    }

    /**
     * Fetches one url and writes it to localPath. It returns DownloadTask's last result, or a
     * status 2 result when the request, the HTTP status or the write failed.
     */
    private RequestResult download(String url, String localPath) {
        // One-element arrays let the anonymous callback store the last result and the error, since
        // captured locals must be effectively final.
        RequestResult[] last = new RequestResult[1];
        Throwable[] error = new Throwable[1];
        try {
            // The call is stored before it runs, so cancel can abort a blocking execute.
            call = NetworkConfig.getInstance().getClient().newCall(new Request.Builder().url(url).build());
            // try-with-resources closes the response, and with it the body DownloadTask read,
            // whether the write ended or threw.
            try (Response response = call.execute()) {
                if (!response.isSuccessful()) {
                    // A non-successful HTTP status fails the file with the code in the message;
                    // the catch below turns it into a status 2 result.
                    throw new RequestException(RequestException.CODE_ERROR_OTHER_EXCEPTION, "HTTP " + response.code());
                }
                task = new DownloadTask(localPath, url, response.body());
                task.subscribe(new ObservableCallback<RequestResult>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable t) {
                        error[0] = t;
                    }

                    @Override
                    public void onNext(RequestResult result) {
                        last[0] = result;
                        // Only progress results reach onLoading; the final status 1 result is
                        // reported by subscribe through onSuccess.
                        if (result.status == 0 && callback != null) {
                            callback.onLoading(url, result);
                        }
                    }
                });
            }
        } catch (Exception e) {
            error[0] = e;
        }
        if (error[0] != null) {
            // A failure result carries 0 for total and progress, with the cause passed through
            // transformException as its error.
            return new RequestResult(localPath, url, 2, 0, 0, RequestException.transformException(error[0]));
        }
        return last[0];
    }

    @Override
    public void cancel() {
        // The flag is set first, so the loop in subscribe stops before the next file even when no
        // call or task is running yet.
        canceled = true;
        // Each field is read once into a local, since subscribe's thread may replace it between
        // the null check and the cancel.
        Call c = call;
        if (c != null) {
            c.cancel();
        }
        DownloadTask t = task;
        if (t != null) {
            t.cancel();
        }
    }
}
