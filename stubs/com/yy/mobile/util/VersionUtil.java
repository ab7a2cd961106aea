// Stand-in for the maker's SDK version helper (com.yy.mobile.util.VersionUtil): reads this app's
// version name from the package manager.
package com.yy.mobile.util;

import android.content.Context;

public final class VersionUtil {
    private VersionUtil() {
    }

    /**
     * The installed version; its name is "" when the package can't be read.
     */
    public static Ver getLocalVer(Context context) {
        String name = "";
        try {
            name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Ver(name == null ? "" : name);
    }

    public static final class Ver {
        private final String versionName;

        public Ver(String versionName) {
            this.versionName = versionName;
        }

        /**
         * The version name less a "-SNAPSHOT" suffix, e.g. "1.2.3-SNAPSHOT" gives "1.2.3".
         */
        public String getVersionNameWithoutSnapshot() {
            return versionName.replace("-SNAPSHOT", "");
        }
    }
}
