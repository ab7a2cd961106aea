// Stand-in for the Facebook share SDK (com.facebook.share.model.ShareVideoContent): the video to share.
package com.facebook.share.model;

/**
 * Keeps only the video and a hashtag; the SDK's builder also takes a title, a description and a
 * preview photo.
 */
public class ShareVideoContent extends ShareContent {
    public final ShareVideo video;

    private ShareVideoContent(ShareVideo video, ShareHashtag shareHashtag) {
        super(shareHashtag);
        this.video = video;
    }

    public static class Builder {
        private ShareVideo video;
        private ShareHashtag shareHashtag;

        public Builder setVideo(ShareVideo video) {
            this.video = video;
            return this;
        }

        public Builder setShareHashtag(ShareHashtag shareHashtag) {
            this.shareHashtag = shareHashtag;
            return this;
        }

        public ShareVideoContent build() {
            return new ShareVideoContent(video, shareHashtag);
        }
    }
}
