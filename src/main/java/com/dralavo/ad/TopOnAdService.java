package com.dralavo.ad;

import lib.service.ad.banner.BannerAdLoader;

/**
 * The TopOn ad network's service, as Axis would hand it out; this build registers none, so no
 * TopOn ad is shown.
 */
public interface TopOnAdService {
    BannerAdLoader createBannerAdLoader();
}
