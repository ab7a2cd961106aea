/*
 * Stand-in for SmartRefreshLayout's spinner styles (JitPack only): how the refresh layout places its
 * header; a FixedFront header stays in front of the content.
 */
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    FixedFront
}
