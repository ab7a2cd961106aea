// Stand-in for the video player engine's protocol types (com.yy.transvod.yyplayer.YYPlayerProtocol):
// the player's configuration, a plain type.
package com.yy.transvod.yyplayer;

public class YYPlayerProtocol {
    public static class PlayerConfig {
        public String mGslbAppId;
        public String mDeviceId;
        public Object mExecutor;
        public boolean mLocalize;
    }
}
