package com.template.util.cache;

/**
 * Names the cache client of the signed-in user: each user's cached data is kept apart under their
 * uid, and signing out drops it.
 */
public class CacheClientFactory {

    private static String sPrivateName;

    public static synchronized void registerPrivate(String uid) {
        sPrivateName = "private_" + uid;
    }

    public static synchronized void removePrivate() {
        sPrivateName = null;
    }
}
