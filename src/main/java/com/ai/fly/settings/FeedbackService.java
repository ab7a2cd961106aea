/*
 * Declares feedback submission and app-error reporting: feedback returns an Observable of
 * FeedbackResult for one form entry, while the four feedbackAppError overloads return nothing and
 * identify the client either by uid or by a header map, with an optional client IP or crash URL.
 */
package com.ai.fly.settings;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ai.fly.base.bean.FeedbackResult;

import io.reactivex.Observable;

import java.util.Map;

/**
 * 各入口见{@link FeedbackActivity}
 *
 */

@Keep
public interface FeedbackService {
    /**
     * 提交
     */
    Observable<FeedbackResult> feedback(int fbFrom, @NonNull String content,
                               int type, @Nullable String contact,
                               @Nullable String imagePath, @Nullable String submitJson);

    void feedbackAppError(@NonNull String uid, int clientVer);

    void feedbackAppError(@NonNull String uid, int clientVer, @Nullable String clientIp);

    /**
     * @param headers   头信息
     */
    void feedbackAppError(Map<String, String> headers, int clientVer, @Nullable String crashUrl);

    /**
     * @param headers   头信息
     */
    void feedbackAppError(Map<String, String> headers, int clientVer);
}
