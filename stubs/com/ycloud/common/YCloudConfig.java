// Stand-in for the ycloud video engine's settings: the engine is not rebuilt; it keeps what is set.
package com.ycloud.common;

public class YCloudConfig {
    private static final YCloudConfig instance = new YCloudConfig();

    private boolean licenseCheckEnabled = true;
    private String[] venusModelPaths = new String[0];

    public static YCloudConfig getInstance() {
        return instance;
    }

    public void setLicenseCheckEnabled(boolean enabled) {
        licenseCheckEnabled = enabled;
    }

    public void setVenusModelPaths(String[] paths) {
        venusModelPaths = paths;
    }
}
