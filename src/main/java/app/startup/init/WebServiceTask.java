/*
 * Deferred startup step that looks up IWebService through Axis and initializes it with the given
 * context. When no service is registered the lookup gives null and the task does nothing.
 */
package app.startup.init;

import android.content.Context;

import app.core.common.launch.startup.deferred.DeferredStartupTask;

import kotlin.jvm.internal.Intrinsics;

import mt.service.web.IWebService;

import org.jetbrains.annotations.NotNull;

import tv.athena.core.axis.Axis;

public final class WebServiceTask extends DeferredStartupTask {

    @Override
    public void init(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        IWebService service = Axis.Companion.getService(IWebService.class);
        if (service != null) {
            service.init(context);
        }
    }

}
