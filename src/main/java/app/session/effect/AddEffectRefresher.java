/*
 * Function step that has the session refresh using the incoming add-effect params, then returns
 * those params unchanged.
 */
package app.session.effect;

import com.ai.material.pro.session.ProEditSession;

import j.b.v0.o_2;

public final class AddEffectRefresher implements o_2 {
    public final ProEditSession session;

    public AddEffectRefresher(ProEditSession session) {
        this.session = session;
    }

    @Override
    public final Object apply(Object arg) {
        this.session.refreshAddEffect((ProEditSession.AddEffectParams) arg);
        return (ProEditSession.AddEffectParams) arg;
    }
}
