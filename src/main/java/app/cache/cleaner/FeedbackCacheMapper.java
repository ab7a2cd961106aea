/*
 * Rx map step that records each upload result in the feedback service's cache, keyed by the local
 * file path given at construction, then passes the same result on unchanged.
 */
package app.cache.cleaner;

import com.dralavo.storage.upload.core.UploadResult;

import io.reactivex.functions.Function;

/**
 * 缓存每次上传的结果
 */
public final class FeedbackCacheMapper implements Function<UploadResult, UploadResult> {
    public final FeedbackServiceImpl feedbackService;
    public final String filePath;

    public FeedbackCacheMapper(FeedbackServiceImpl feedbackService, String filePath) {
        this.feedbackService = feedbackService;
        this.filePath = filePath;
    }

    @Override
    public final UploadResult apply(UploadResult postItem) {
        feedbackService.cacheUpload(filePath, postItem);
        return postItem;
    }
}
