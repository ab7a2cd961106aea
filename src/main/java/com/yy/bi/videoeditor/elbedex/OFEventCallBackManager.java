package com.yy.bi.videoeditor.elbedex;

/**
 * The effect engine's callback for one effect: it hands each of the effect's events on to the
 * listener with the effect's id. It travels in the effect's filter config.
 */
public class OFEventCallBackManager implements OFEventCallback {

    public interface EffectEventListener {
        void onEvent(int effectId, int eventType, String msg);
    }

    private int effectID;
    private EffectEventListener listener;

    public void setEffectID(int effectID) {
        this.effectID = effectID;
    }

    public void setListener(EffectEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onEvent(int eventType, String msg) {
        if (listener != null) {
            listener.onEvent(effectID, eventType, msg);
        }
    }
}
