package com.ui.activity

import com.gyf.barlibrary.ImmersionBar
import tracker.ActivityTracker

public abstract class BizBaseActivity : PermissionBaseActivity() {

    /**
     * Runs after BaseActivity's bar defaults, so these values override them.
     */
    override fun initImmersionBar(immersionBar: ImmersionBar) {
        immersionBar.F(true).u(false)
    }

    override fun onPause() {
        super.onPause()
        ActivityTracker.getInstance().onActivityPaused(this)
    }

    override fun onResume() {
        super.onResume()
        ActivityTracker.getInstance().onActivityResumed(this)
    }
}
