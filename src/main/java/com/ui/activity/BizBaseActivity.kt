/*
 * Makes content fit the system windows with light status-bar text. It reports each pause and
 * resume to the shared ActivityTracker after the framework callback.
 */
package com.ui.activity

import com.gyf.barlibrary.ImmersionBar
import tracker.ActivityTracker

public abstract class BizBaseActivity : PermissionBaseActivity() {

    override fun initImmersionBar(immersionBar: ImmersionBar) {
        immersionBar.fitsSystemWindows(true).statusBarDarkFont(false)
    }

    override fun onPause() {
        super.onPause()
        ActivityTracker.getInstance().onActivityPause(this)
    }

    override fun onResume() {
        super.onResume()
        ActivityTracker.getInstance().onActivityResume(this)
    }
}
