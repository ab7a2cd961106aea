package com.ai.fly.ebevent;

/**
 * Posted when a material, its watermark or a membership is unlocked by a payment: the id is the
 * material's bi id or the pay id that was bought.
 */
public class MaterialUnlockEvent {
    public final String materialId;

    public MaterialUnlockEvent(String materialId) {
        this.materialId = materialId;
    }
}
