/*
 * Function step that adds the incoming add-effect params to the stored target through the session.
 * It then returns the same params for the next step.
 */
package app.session.effect;

import app.effect.target.EffectTarget;

import com.ai.material.pro.session.ProEditSession;

import j.b.v0.o_2;

public final class AddEffectConsumer implements o_2 {
    public final ProEditSession session;
    public final EffectTarget target;

    public AddEffectConsumer(ProEditSession session, EffectTarget target) {
        this.session = session;
        this.target = target;
    }

    @Override
    public final Object apply(Object arg) {
        this.session.addEffectToTarget(this.target, (ProEditSession.AddEffectParams) arg);
        return (ProEditSession.AddEffectParams) arg;
    }
}
