package com.dralavo.vod.manager;

import com.dralavo.commonutil.system.RuntimeContext;

import java.io.File;
import java.util.Collections;
import java.util.Map;

/**
 * The video player's preload cache: where cached videos go, and the country and content filter
 * that its requests carry.
 */
public final class PlayerCacheManager {
    private static final PlayerCacheManager INSTANCE = new PlayerCacheManager();

    private Map<String, String> contentFilterConfig = Collections.emptyMap();
    private String country = "";
    private File cacheDir;

    private PlayerCacheManager() {
    }

    public static PlayerCacheManager getInstance() {
        return INSTANCE;
    }

    public void setContentFilterConfig(Map<String, String> config) {
        contentFilterConfig = config == null ? Collections.<String, String>emptyMap() : config;
    }

    public void setCountry(String country) {
        this.country = country == null ? "" : country;
    }

    /**
     * Makes the cache folder, vod under the app's cache.
     */
    public void init() {
        File dir = new File(RuntimeContext.getApplicationContext().getCacheDir(), "vod");
        if (dir.isDirectory() || dir.mkdirs()) {
            cacheDir = dir;
        }
    }
}
