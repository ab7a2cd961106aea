/*
 * Contract for fetching a short link asynchronously by id, where type is TYPE_MATERIAL or
 * TYPE_VIDEO.
 */
package com.ai.fly.video;

import androidx.annotation.Keep;

import com.ai.fly.video.bean.shortlink.ShortLinkResponse;

import io.reactivex.Single;

@Keep
public interface ShortLinkService {
    int TYPE_MATERIAL = 1;
    int TYPE_VIDEO = 2;

    Single<ShortLinkResponse> getShortLink(int type, String biId);
}
