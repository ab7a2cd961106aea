/*
 * Constructing a CacheHolder creates a Cache, which creates an empty ArrayList; neither reference
 * is stored.
 */
package app.util;

import java.util.ArrayList;

public class CacheHolder {

    public CacheHolder() {
        new Cache();
    }

    public static class Options2 {

    }

    public static class Cache {
        public Cache() {
            new ArrayList<>();
        }
    }

}
