package com.ai.fly.ebevent;

/**
 * Posted when the make button's text of a material (its bi id or watermark pay id) changes.
 */
public class SubmitTextChangedEvent {
    public final String materialId;

    public SubmitTextChangedEvent(String materialId) {
        this.materialId = materialId;
    }
}
