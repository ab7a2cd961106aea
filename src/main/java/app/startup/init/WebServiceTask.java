package app.startup.init;

import android.content.Context;

import app.core.common.launch.startup.deferred.DeferredStartupTask;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import mt.service.web.IWebService;

import org.jetbrains.annotations.NotNull;

import tv.athena.core.axis.Axis;

@Metadata(d1 = {"\u0000\u0016\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0005\u0018\u00002\u00020\u0001B\u0007¢\u0006\u0004\b\u0007\u0010\bJ\u0017\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002H\u0016¢\u0006\u0004\b\u0005\u0010\u0006¨\u0006\t"}, d2 = {"Lg/e0/a/l/d/g/g;", "Lg/e0/a/l/d/f/b;", "Landroid/content/Context;", "context", "Lm/w1;", "b", "(Landroid/content/Context;)V", "<init>", "()V", "common_appRelease"}, k = 1, mv = {1, 4, 2})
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
