/*
 * Service contract for uploading a file given its local path, with two entry points that each
 * return an Observable of UploadResult.
 */
package com.ai.fly.base.service;

import androidx.annotation.Keep;

import com.dralavo.storage.upload.core.UploadResult;

import io.reactivex.Observable;

@Keep
public interface FileUploadService {

    Observable<UploadResult> uploadFile(String filePath);

    Observable<UploadResult> uploadFileWithProgress(String filePath);
}
