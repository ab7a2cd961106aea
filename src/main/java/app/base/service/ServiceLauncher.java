/*
 * Lifecycle contract: start needs a non-null Context, stop takes none.
 */
package app.base.service;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * for service launch/stop
 */
public interface ServiceLauncher {
    void start(@NonNull Context context);

    void stop();
}
