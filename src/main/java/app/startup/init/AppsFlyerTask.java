/*
 * Startup step that initializes the IAppsFlyerService found through Axis. It does so only when
 * RuntimeInfo's app context is an Application and a service is registered; otherwise it does
 * nothing.
 */
package app.startup.init;

import android.app.Application;
import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import mt.service.billing.IAppsFlyerService;

import org.jetbrains.annotations.NotNull;

import tv.athena.core.axis.Axis;
import tv.athena.util.RuntimeInfo;

public final class AppsFlyerTask extends StartupTask {

    @Override
    public void init(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Context appContext = RuntimeInfo.INSTANCE.getAppContext();
        // The Application check runs on RuntimeInfo's app context, but init receives the context
        // passed to this method.
        if ((Application)(appContext instanceof Application ? appContext : null) != null) {
            IAppsFlyerService service = Axis.Companion.getService(IAppsFlyerService.class);
            if (service != null) {
                service.init(context);
            }
        }

    }

}
