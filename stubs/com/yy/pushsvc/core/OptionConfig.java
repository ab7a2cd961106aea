// Stand-in for the maker's push SDK (com.yy.pushsvc.core.OptionConfig): the SDK's options; the
// test-mode switch stays off until the host app sets it.
package com.yy.pushsvc.core;

public class OptionConfig {
    private static final OptionConfig instance = new OptionConfig();

    public boolean optTestModle = false;

    public static OptionConfig instance() {
        return instance;
    }
}
