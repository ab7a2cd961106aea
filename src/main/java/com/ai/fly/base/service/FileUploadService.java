package com.ai.fly.base.service;

import androidx.annotation.Keep;

import com.dralavo.storage.upload.core.UploadResult;

import io.reactivex.z;

/**
 * Two upload entry points, each taking a local file path and yielding UploadResult.
 */
@Keep
public interface FileUploadService {

    z<UploadResult> uploadFile(String filePath);

    z<UploadResult> uploadFileWithProgress(String filePath);
}
