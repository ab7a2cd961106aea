/*
 * Marker interface with no methods; BaseCache implements it.
 */
package com.app.cache.fetch;

public interface Loadable <T>{
}
