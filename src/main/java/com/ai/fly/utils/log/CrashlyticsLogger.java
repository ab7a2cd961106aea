/*
 * Copies each log line into the Crashlytics log as "priority tag message", skipping messages that
 * begin with any of three fixed prefixes; only the text is recorded, not the throwable.
 */
package com.ai.fly.utils.log;

import androidx.annotation.NonNull;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dralavo.log.LogTree;

public class CrashlyticsLogger extends LogTree {
    @Override
    public void log2(int priority, String tag, @NonNull String message, Throwable tr) {
        if (!message.startsWith("[ymrsdk]ElbeDex.applyFrame")
                && !message.startsWith("[ymrsdk]H264HwDecoderFilter onFrameAvailable")
                && !message.startsWith("[ymrsdk][Encoder]processMediaSample")) {
            FirebaseCrashlytics.getInstance().log(priority + " " + tag + " " + message);
        }
    }
}
