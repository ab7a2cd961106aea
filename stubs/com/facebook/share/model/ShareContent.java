// Stand-in for the Facebook share SDK (com.facebook.share.model.ShareContent): what a share dialog is asked to
// share, with its hashtag.
package com.facebook.share.model;

public abstract class ShareContent {
    public final ShareHashtag shareHashtag;

    protected ShareContent(ShareHashtag shareHashtag) {
        this.shareHashtag = shareHashtag;
    }
}
