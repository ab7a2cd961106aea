/*
 * Copies each log record into the Crashlytics log as one line "priority tag message", so 4, "Net",
 * "ok" gives "4 Net ok". Messages that begin with any of the three listed prefixes are skipped.
 */
package material.edit.logging;

import androidx.annotation.NonNull;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class CrashlyticsLogTree extends g.r.l.a {
    @Override
    public void o(final int priority, final String tag, @NonNull final String message, final Throwable throwable) {
        if (!message.startsWith("[ymrsdk]ElbeDex.applyFrame") && !message.startsWith("[ymrsdk]H264HwDecoderFilter onFrameAvailable") && !message.startsWith("[ymrsdk][Encoder]processMediaSample")) {
            FirebaseCrashlytics.getInstance().log(priority + " " + tag + " " + message);
        }
    }
}
