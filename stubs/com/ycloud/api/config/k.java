// Stand-in for the ycloud video engine's recorder settings (the device's encode parameters, as
// JSON): the engine is not rebuilt, so the parameters are only kept.
package com.ycloud.api.config;

public class k {
    private static final k INSTANCE = new k();

    private volatile String params;

    public static k d() {
        return INSTANCE;
    }

    public void i(String json) {
        params = json;
    }
}
