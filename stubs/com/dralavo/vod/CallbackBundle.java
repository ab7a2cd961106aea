// Stand-in for the player SDK's callback bundle (com.dralavo.vod.CallbackBundle, the maker's player
// wrapper, served by no registry): the callbacks a page hands its performer, kept in order.
package com.dralavo.vod;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CallbackBundle {
    private final List<PerformerCallback> callbacks = new ArrayList<>();

    public CallbackBundle(PerformerCallback... callbacks) {
        for (PerformerCallback callback : callbacks) {
            if (callback != null) {
                this.callbacks.add(callback);
            }
        }
    }

    public List<PerformerCallback> getCallbacks() {
        return callbacks;
    }
}
