/*
 * Stand-in for SmartRefreshLayout's refresh states (JitPack only): at rest, and pulled down towards
 * a refresh.
 */
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None,
    PullDownToRefresh
}
