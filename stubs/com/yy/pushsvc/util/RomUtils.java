// Stand-in for the maker's push SDK (com.yy.pushsvc.util.RomUtils): the ROM this device runs.
package com.yy.pushsvc.util;

import android.os.Build;

public class RomUtils {
    public static RomInfo getRomInfo() {
        return new RomInfo();
    }

    public static class RomInfo {
        public String display() {
            return Build.DISPLAY;
        }
    }
}
