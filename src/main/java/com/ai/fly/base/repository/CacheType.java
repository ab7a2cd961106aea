/*
 * Selects which cache factory CommonService.getCacheFactory returns: JSON or WUP storage.
 */
package com.ai.fly.base.repository;

public enum CacheType {
    JSON, WUP
}
