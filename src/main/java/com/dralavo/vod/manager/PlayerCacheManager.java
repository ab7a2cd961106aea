package com.dralavo.vod.manager;

import com.dralavo.commonutil.system.RuntimeContext;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import sdk.player.item.VideoItem2;

/**
 * The video player's preload cache: where cached videos go, and the country and content filter
 * that its requests carry.
 */
public final class PlayerCacheManager {
    private static final PlayerCacheManager INSTANCE = new PlayerCacheManager();

    private Map<String, String> contentFilterConfig = Collections.emptyMap();
    private String country = "";
    private File cacheDir;
    private boolean enabled;
    private PreloadListener listener;
    private final List<VideoItem2> preloadQueue = new ArrayList<>();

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

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setListener(PreloadListener listener) {
        this.listener = listener;
    }

    /**
     * Queues the videos to fetch ahead while preloading is on; the player engine that fetches them
     * is not rebuilt, so they stay queued until the cache is cleared.
     */
    public synchronized void preload(List<VideoItem2> items) {
        if (!enabled || items == null) {
            return;
        }
        for (VideoItem2 item : items) {
            if (!preloadQueue.contains(item)) {
                preloadQueue.add(item);
                if (listener != null) {
                    listener.onPreloadQueued(item);
                }
            }
        }
    }

    public synchronized List<VideoItem2> getPreloadQueue() {
        return new ArrayList<>(preloadQueue);
    }

    /** Drops the queued videos and the cached files. */
    public synchronized void clearCache() {
        preloadQueue.clear();
        File[] files = cacheDir == null ? null : cacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /** Hears each video queued for preloading. */
    public interface PreloadListener {
        void onPreloadQueued(VideoItem2 item);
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
