/*
 * Stand-in for SmartRefreshLayout's kernel (JitPack only): the refresh layout's handle that it gives
 * its header when the header is set up; the header here uses none of its members.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
}
