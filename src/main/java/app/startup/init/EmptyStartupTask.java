/*
 * Startup step that does nothing beyond the non-null check on its context.
 */
package app.startup.init;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class EmptyStartupTask extends StartupTask {

    @Override
    public void init(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
    }
}
