/*
 * Base for interceptors that link the current call to a ListenerAware object reached through the
 * chain; trackCall returns without doing anything unless both instanceof checks pass.
 */
package app.net.params;

import app.metrics.report.ListenerAware;
import r.s_2;
import r.x;

public abstract class CallTrackingInterceptor implements x {

    public final void trackCall(x.a chain) {
        if (!(chain instanceof r.j0.i.g_2)) {
            return;
        }
        s_2 ref = ((r.j0.i.g_2) chain).i();
        if (!(ref instanceof ListenerAware)) {
            return;
        }
        ListenerAware listener = (ListenerAware) ref;
        r.f_2 call = chain.call();
        listener.bindCall(call);
    }
}
