// Stand-in for the Facebook share SDK (com.facebook.share.model.SharePhoto): one image to share.
package com.facebook.share.model;

import android.net.Uri;

public class SharePhoto {
    public final Uri imageUrl;

    private SharePhoto(Uri imageUrl) {
        this.imageUrl = imageUrl;
    }

    public static class Builder {
        private Uri imageUrl;

        public Builder setImageUrl(Uri imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public SharePhoto build() {
            return new SharePhoto(imageUrl);
        }
    }
}
