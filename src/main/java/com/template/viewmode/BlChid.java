package com.template.viewmode;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of third-party pay channels of the pay config.
 */
public class BlChid {
    private List<BlChidChannel> channel;

    public List<BlChidChannel> getChannel() {
        return channel != null ? channel : new ArrayList<>();
    }
}
