/*
 * Stand-in for SmartRefreshLayout's OnLoadmoreListener (JitPack only): told when the layout asks for
 * the next page.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadmoreListener {
    void onLoadmore(RefreshLayout refreshLayout);
}
