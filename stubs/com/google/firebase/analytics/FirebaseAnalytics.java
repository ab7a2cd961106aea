// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics, Google's
// repository only): analytics is not rebuilt, so every event it is given is accepted and kept nowhere.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

public final class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String name, Bundle params) {
    }
}
