/*
 * Wraps Glide's LRU cache of decoded resources so that get, put and remove can write a verbose log
 * line with the key and resource, while storage and eviction stay with the base class. Logging
 * needs the static flag and a non-null key, and put also needs a non-null resource. Memory-trim
 * callbacks are split: background level and higher go to the base policy, and milder levels halve
 * the current size.
 */
package app.image.cache;

import android.content.ComponentCallbacks2;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.cache.LruResourceCache;

import app.util3.StorageManager;
import app.image2.ImageLoader2;
import app.logging.LogFacade;

public class ResourceLruCache extends LruResourceCache {
    /**
     * Evaluated once when the class loads, from the two settings; later changes to them are not
     * seen unless this public field is reassigned.
     */
    public static boolean loggingEnabled = ImageLoader2.verboseLogging && StorageManager.getInstance().isDebugMode();

    protected ResourceLruCache() {
        super(0);
    }

    @Override
    public Resource<?> get(Key key) {
        Resource<?> resource = (Resource<?>) super.get(key);
        if (loggingEnabled && key != null) {
            if (resource != null) {
                if (!LogFacade.isDebugEnabled()) {
                    LogFacade.logVerbose("YYLruResourceCache", "get key:" + key + " resource:" + resource.toString());
                }
            } else if (!LogFacade.isDebugEnabled()) {
                LogFacade.logVerbose("YYLruResourceCache", "get key:" + key + " resource null");
            }
        }
        return resource;
    }

    @Override
    public Resource<?> put(Key key, Resource<?> resource) {
        if (loggingEnabled && key != null && resource != null && !LogFacade.isDebugEnabled()) {
            LogFacade.logVerbose("YYLruResourceCache", "put key:" + key + " resource:" + resource.toString());
        }
        return (Resource) super.put(key, resource);
    }

    @Override
    public Resource<?> remove(Key key) {
        if (loggingEnabled && key != null && !LogFacade.isDebugEnabled()) {
            LogFacade.logVerbose("YYLruResourceCache", "remove key:" + key);
        }
        return (Resource) super.remove(key);
    }

    @Override
    public void trimMemory(int level) {
        LogFacade.logWarn("YYLruResourceCache", "trimMemory, level=" + level);
        if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
            super.trimMemory(level);
        } else {
            // Levels below TRIM_MEMORY_BACKGROUND evict least recently used entries down to half
            // the current size, e.g. 10 MB held becomes at most 5 MB.
            super.trimToSize(getCurrentSize() / 2);
        }
    }
}
