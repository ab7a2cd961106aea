/*
 * Passes log lines to Logger2 with the tag and level arguments reordered, and records reported
 * throwables as non-fatal exceptions in Firebase Crashlytics.
 */
package com.velrolin.imageeditor

import com.dralavo.davinci.ErrorLogger
import com.google.firebase.crashlytics.FirebaseCrashlytics

class CrashlyticsLogger : ErrorLogger {

    override fun log(level: Int, tag: String, msg: String) {
        com.dralavo.log.Logger2.log(tag, level, msg)
    }

    override fun reportError(throwable: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }
}
