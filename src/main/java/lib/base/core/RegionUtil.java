package lib.base.core;

import com.template.util.CommonUtils;

public final class RegionUtil {
    private RegionUtil() {
    }

    /**
     * The region the server serves this user from, e.g. "IN".
     */
    public static String getRegion() {
        return CommonUtils.getServerCountry();
    }
}
