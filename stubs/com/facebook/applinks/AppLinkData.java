// Stand-in for the Facebook SDK's AppLinkData (not served by any registry): the deferred app link
// of an ad install. Facebook's attribution is not rebuilt, so a fetch finds no link.
package com.facebook.applinks;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.net.Uri;

public class AppLinkData {
    private final Uri targetUri;

    private AppLinkData(Uri targetUri) {
        this.targetUri = targetUri;
    }

    public Uri getTargetUri() {
        return targetUri;
    }

    /**
     * The app link that an App Links intent carries in its "al_applink_data" bundle, if any.
     */
    public static AppLinkData createFromAlApplinkData(Intent intent) {
        Bundle data = intent != null ? intent.getBundleExtra("al_applink_data") : null;
        String target = data != null ? data.getString("target_url") : null;
        return target != null ? new AppLinkData(Uri.parse(target)) : null;
    }

    public static void fetchDeferredAppLinkData(Context context, CompletionHandler completionHandler) {
        completionHandler.onDeferredAppLinkDataFetched(null);
    }

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }
}
