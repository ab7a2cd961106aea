// Stand-in for the ImmersionBar library (not served by Maven Central): which system bars
// ImmersionBar.hideBar hides.
package com.gyf.barlibrary;

public enum BarHide {
    FLAG_SHOW_BAR,
    FLAG_HIDE_BAR
}
