// Stand-in for the TopOn (AnyThink) ad SDK's ATAdInfo (an ad SDK, not rebuilt): what a filled ad
// reports of its source and price. No ad is filled here, so the SDK hands out none.
package com.anythink.core.api;

import java.util.Map;

public abstract class ATAdInfo {
    public abstract String getAdsourceId();

    public abstract Map<String, Object> getExtInfoMap();

    public abstract int getNetworkFirmId();

    public abstract double getEcpm();

    public abstract String getEcpmPrecision();

    public abstract String getCurrency();
}
