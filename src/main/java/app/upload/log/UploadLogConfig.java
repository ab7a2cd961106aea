/*
 * Installs one UploadLog on the uploaders' UploadLogger that forwards its info and debug lines to
 * the listener's onInfo; this class never calls onWtf.
 */
package app.upload.log;

import com.dralavo.storage.upload.core.UploadLog;
import com.dralavo.storage.upload.core.UploadLogger;

import app.upload.UploadLogListener;

import org.jetbrains.annotations.NotNull;

/**
 * Hands the uploaders' log to a listener: their notes and details both arrive as info.
 */
public final class UploadLogConfig {
    private UploadLogConfig() {
    }

    public static void setListener(final UploadLogListener listener) {
        UploadLogger.INSTANCE.setLogger(new UploadLog() {
            @Override
            public void info(@NotNull String tag, @NotNull String message) {
                listener.onInfo(tag, message);
            }

            @Override
            public void debug(@NotNull String tag, @NotNull String message) {
                // Debug lines go to onInfo as well, so the listener cannot tell them from info
                // lines.
                listener.onInfo(tag, message);
            }
        });
    }
}
