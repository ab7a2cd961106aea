// Stand-in for the video player engine's native player proxy (com.yy.transvod.transvod.TransVodProxy):
// the engine is not rebuilt, so it plays nothing; it keeps the network type it is told of.
package com.yy.transvod.transvod;

import com.yy.transvod.yyplayer.YYPlayerProtocol;

public class TransVodProxy {
    public int mNetType = -1;

    public TransVodProxy(Object owner, int playerId, YYPlayerProtocol.PlayerConfig cfg) {
    }

    public static void nativeClassInit() {
    }

    public void networkChanged(int netType) {
        mNetType = netType;
    }

    public void release() {
    }
}
