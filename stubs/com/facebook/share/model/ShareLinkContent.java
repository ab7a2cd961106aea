// Stand-in for the Facebook share SDK (com.facebook.share.model.ShareLinkContent): a link to share.
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent extends ShareContent {
    public final Uri contentUrl;

    private ShareLinkContent(Uri contentUrl, ShareHashtag shareHashtag) {
        super(shareHashtag);
        this.contentUrl = contentUrl;
    }

    public static class Builder {
        private Uri contentUrl;
        private ShareHashtag shareHashtag;

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public Builder setShareHashtag(ShareHashtag shareHashtag) {
            this.shareHashtag = shareHashtag;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(contentUrl, shareHashtag);
        }
    }
}
