// Stand-in for Meta Audience Network's Ad (an ad SDK that no registry serves): an ad of a
// placement. The ad network isn't rebuilt, so no ad is ever loaded.
package com.facebook.ads;

public interface Ad {
    String getPlacementId();
}
