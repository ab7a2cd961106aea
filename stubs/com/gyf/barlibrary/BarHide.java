// Stand-in for the ImmersionBar library (not served by Maven Central): which system bars
// ImmersionBar.hideBar hides, as the window's system UI flags.
package com.gyf.barlibrary;

import android.view.View;

public enum BarHide {
    FLAG_SHOW_BAR(0),
    FLAG_HIDE_STATUS_BAR(View.SYSTEM_UI_FLAG_FULLSCREEN),
    FLAG_HIDE_NAVIGATION_BAR(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION),
    FLAG_HIDE_BAR(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

    final int flags;

    BarHide(int flags) {
        this.flags = flags;
    }
}
