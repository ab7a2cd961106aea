package com.template.util.http;

import java.util.Collections;
import java.util.Map;

/**
 * A cache of responses, keyed by request key.
 */
public interface Cache {

    void initialize();

    /**
     * Returns the stored entry, or null on a miss.
     */
    Entry get(String key);

    void put(String key, Entry entry);

    /**
     * Marks the entry stale (softTtl 0); with fullExpire it also expires it (ttl 0).
     */
    void invalidate(String key, boolean fullExpire);

    void remove(String key);

    void clear();

    /**
     * Drops entries until the cache fits its size again.
     */
    void shrink();

    /**
     * A stored response.
     */
    class Entry {
        public byte[] data;
        public String etag;
        /** Date of the response on the server, in ms. */
        public long serverDate;
        /** Until this time (ms) the entry may be used. */
        public long ttl;
        /** After this time (ms) the entry is used but refreshed from the network. */
        public long softTtl;
        public Map<String, String> responseHeaders = Collections.emptyMap();

        public boolean isExpired() {
            return ttl < System.currentTimeMillis();
        }

        public boolean refreshNeeded() {
            return softTtl < System.currentTimeMillis();
        }
    }
}
