/*
 * Deferred startup step that checks the context is non-null and then calls
 * SdkBootstrap.INSTANCE.init(). The context is not forwarded to that call.
 */
package app.startup.init;

import android.content.Context;

import app.core.common.launch.startup.deferred.DeferredStartupTask;
import app.preview.SdkBootstrap;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class SdkBootstrapTask extends DeferredStartupTask {

    @Override
    public void init(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        SdkBootstrap.INSTANCE.init();
    }
}
