/*
 * Exposes DownloadMgr downloads as RxJava Observables, optionally checking the downloaded file's
 * MD5 against an expected hash. A shared instance is reached through instance(). Each verifying
 * method flatMaps the download stream into a one-item inner Observable. A hash mismatch becomes
 * onError with a RuntimeException, which ends the whole stream. A match, or a null or empty
 * expected hash, passes the value on unchanged.
 */
package com.template.util.http;

import com.template.util.MD5Utils;
import com.template.util.Singleton;
import com.template.util.StringUtils;
import com.template.util.http.download.DownloadMgr;
import com.template.util.http.download.FileInfo;
import com.template.util.log.MLog;

import java.io.File;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * 通用下载请求
 */
public class HttpUtils {
    public static final String TAG = "HttpUtils";

    /**
     * Shared holder whose newInstance supplies the HttpUtils that instance() returns.
     */
    public static Singleton<HttpUtils> sInstance = new Singleton<HttpUtils>() {
        @Override
        public HttpUtils newInstance() {
            return new HttpUtils();
        }
    };

    public static HttpUtils instance(){
        return sInstance.get();
    }

    public Observable<File> downloadFile(String url, String filePath){
        return DownloadMgr.getIns().download(url,filePath);
    }
    public Observable<File> downloadFileAndVerifyMD5(String url, String filePath, final String md5){
        // Subscribes on the io scheduler. The hash is computed on whichever thread delivers the
        // finished file. A null or empty md5 skips the check and emits the file.
        return DownloadMgr.getIns().download(url,filePath).subscribeOn(Schedulers.io()).flatMap(file -> Observable.create(emitter -> {
            MLog.debug(TAG,"download finish "+file.toString());
            if (!StringUtils.isNullOrEmpty(md5)&&!md5.equals(MD5Utils.fileMd5(file))){
                MLog.error(TAG,"verify MD5 failure");
                emitter.onError(new RuntimeException("verify MD5 failure"));
            }
            else {
                emitter.onNext(file);
                emitter.onComplete();
            }
        }));
    }

    public Observable<FileInfo> downloadFileWithProgress(String url, String filePath){
        // Passing an empty md5 turns verification off, so every progress update and the final
        // FileInfo pass through.
        return downloadFileWithProgressAndVerifyMD5(url,filePath,"");
    }
    public Observable<FileInfo> downloadFileWithProgressAndVerifyMD5(String url, String filePath, final String md5){
        // Unlike downloadFileAndVerifyMD5, no scheduler is set here. Only the finished FileInfo
        // is logged and checked; progress updates, which have no file yet, pass through.
        return DownloadMgr.getIns().downloadWithProgress(url,filePath).flatMap(info -> Observable.create(emitter -> {
            if (info.mIsDone) {
                MLog.debug(TAG, "download finish " + info.toString());
            }
            // For example, with md5 "abc" and a finished file hashing to something else, nothing
            // is emitted for that event and the stream fails.
            if (info.mIsDone && !StringUtils.isNullOrEmpty(md5) && !md5.equals(MD5Utils.fileMd5(info.mFile))) {
                MLog.error(TAG, "verify MD5 failure");
                emitter.onError(new RuntimeException("verify MD5 failure"));
            } else {
                // Completing the inner Observable after its one item lets flatMap go on forwarding
                // later progress events from the outer stream.
                emitter.onNext(info);
                emitter.onComplete();
            }
        }));
    }



}
