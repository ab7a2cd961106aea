/*
 * Stand-in for SmartRefreshLayout's OnRefreshListener (JitPack only): told when the layout refreshes.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
