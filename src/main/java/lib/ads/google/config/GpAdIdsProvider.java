package lib.ads.google.config;

import com.ad.admob.GpAdIdConfig;
import com.ad.admob.GpAdIds;

/**
 * The ad placement ids of the current ad channel.
 */
public final class GpAdIdsProvider {
    private GpAdIdsProvider() {
    }

    public static GpAdIds getAdIds() {
        return GpAdIdConfig.INSTANCE.getAdmobIds();
    }
}
