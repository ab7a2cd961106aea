/*
 * Function step that calls bindAddEffect with the stored params, the stored target and the
 * incoming params. It then returns the incoming params unchanged, so the next step receives the
 * same object.
 */
package app.session.effect;

import app.effect.target.EffectTarget;

import com.ai.material.pro.session.ProEditSession;

import j.b.v0.o_2;

public final class AddEffectBinder implements o_2 {
    public final ProEditSession session;
    public final ProEditSession.AddEffectParams params;
    public final EffectTarget target;

    public AddEffectBinder(ProEditSession session, ProEditSession.AddEffectParams params, EffectTarget target) {
        this.session = session;
        this.params = params;
        this.target = target;
    }

    @Override
    public final Object apply(Object arg) {
        this.session.bindAddEffect(this.params, this.target, (ProEditSession.AddEffectParams) arg);
        return (ProEditSession.AddEffectParams) arg;
    }
}
