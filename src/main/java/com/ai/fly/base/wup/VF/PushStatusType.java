package com.ai.fly.base.wup.VF;

/**
 * What a push status report says about a shown message: whether notifications were enabled, or
 * another status. getValue() is sent as PushStatusReq.eType.
 */
public enum PushStatusType {
    UNKNOWN(0), ENABLED(1), DISABLED(2);

    private final int value;

    PushStatusType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
