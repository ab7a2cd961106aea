package com.template.util.cache;

/**
 * A cache read or write that failed, handed to an ErrorCallback.
 */
public class CacheException extends Exception {
}
