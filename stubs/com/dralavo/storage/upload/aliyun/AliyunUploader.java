// Stand-in for the uploader over the Aliyun OSS SDK (com.dralavo.storage.upload.aliyun.AliyunUploader):
// no registry serves that SDK, so every upload ends with an error and nothing is sent.
package com.dralavo.storage.upload.aliyun;

import com.dralavo.storage.upload.core.UploadResult;
import com.dralavo.storage.upload.core.Uploader;

import io.reactivex.Observable;

public final class AliyunUploader implements Uploader {
    public static final AliyunUploader INSTANCE = new AliyunUploader();

    private AliyunUploader() {
    }

    @Override
    public Observable<UploadResult> uploadFile(String filePath) {
        return Observable.error(new UnsupportedOperationException("Aliyun OSS upload is not available"));
    }

    @Override
    public Observable<UploadResult> uploadFileWithProgress(String filePath) {
        return uploadFile(filePath);
    }
}
