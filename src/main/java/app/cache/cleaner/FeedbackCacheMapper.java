package app.cache.cleaner;

import common.upload.PostItem;

import j.b.v0.o_2;

/**
 * 缓存每次上传的结果
 */
public final class FeedbackCacheMapper implements o_2<PostItem, PostItem> {
    public final FeedbackServiceImpl feedbackService;
    /**
     * Local path used as the cache key for this upload.
     */
    public final String filePath;

    public FeedbackCacheMapper(FeedbackServiceImpl feedbackService, String filePath) {
        this.feedbackService = feedbackService;
        this.filePath = filePath;
    }

    @Override
    public final PostItem apply(PostItem postItem) {
        // Records the upload under the local path, then returns the same item unchanged.
        feedbackService.cacheUpload(filePath, postItem);
        return postItem;
    }
}
