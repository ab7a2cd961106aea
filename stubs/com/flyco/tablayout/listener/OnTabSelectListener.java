/*
 * Stand-in for FlycoTabLayout's OnTabSelectListener (JitPack only): told when a tab is tapped.
 */
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
