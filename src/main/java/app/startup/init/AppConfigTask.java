/*
 * Startup step that checks the context is non-null and then calls AppConfigInit.instance.init().
 * The context itself is not passed on.
 */
package app.startup.init;

import android.content.Context;

import com.template.common.launch.AppConfigInit;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class AppConfigTask extends StartupTask {

    @Override
    public void init(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        AppConfigInit.instance.init();
    }

}
