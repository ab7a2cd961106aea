// Stand-in for the player SDK's player registry (com.dralavo.vod.manager.VodPlayerManager, the
// maker's player wrapper, served by no registry): the engine is not rebuilt, so no player runs.
package com.dralavo.vod.manager;

public final class VodPlayerManager {
    private static final VodPlayerManager INSTANCE = new VodPlayerManager();

    public static VodPlayerManager getInstance() {
        return INSTANCE;
    }

    public void stopAll() {
    }
}
