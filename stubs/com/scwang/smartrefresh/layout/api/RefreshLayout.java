/*
 * Stand-in for SmartRefreshLayout's RefreshLayout interface (JitPack only): the refresh layout as its
 * header and listeners are handed it; they call none of its members yet.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
