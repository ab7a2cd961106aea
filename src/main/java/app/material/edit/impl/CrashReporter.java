/*
 * Bridges the editor's crash-report interface to Firebase Crashlytics, passing each recorded
 * throwable straight to the shared Crashlytics instance.
 */
package app.material.edit.impl;

import androidx.annotation.NonNull;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import videoeditor.api.CrashReportApi;

public class CrashReporter implements CrashReportApi {
    @Override
    public void recordException(@NonNull Throwable throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }

    @Override
    public void logEvent(String event, String key, String value) {

    }
}
