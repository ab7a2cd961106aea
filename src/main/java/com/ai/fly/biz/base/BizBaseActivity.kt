/*
 * Base for business activities: adds a dark status-bar font, a toolbar whose back arrow closes the
 * screen, an activity-scoped loading view, resume and pause reports to ActivityTracker, and
 * forwarding of activity results to ShareService.
 */
package com.ai.fly.biz.base

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.ai.fly.base.service.ShareService
import com.ai.fly.common.permission.PermissionBaseActivity
import com.dralavo.commonutil.util.ActivityUtils
import com.gyf.barlibrary.ImmersionBar
import loading.LoadingView
import loadingview.ActivityLoadingView
import tv.athena.core.axis.Axis
import tracker.ActivityTracker

abstract class BizBaseActivity : PermissionBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initImmersionBar(immersionBar: ImmersionBar) {
        immersionBar.statusBarDarkFont(true).keyboardEnable(false)
    }

    /**
     * Needs the screen's toolbar from the inflated layout; it becomes the action bar, and its
     * navigation icon routes to comeBack.
     */
    fun initToolbar(toolbar: Toolbar) {
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { comeBack() }
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setHomeButtonEnabled(true)
        }
    }

    /**
     * Hides the soft keyboard before finishing; subclasses override this to change what the back
     * arrow does.
     */
    open fun comeBack() {
        ActivityUtils.hideKeyboard(this)
        finish()
    }

    override fun createLoadingView(): LoadingView {
        return ActivityLoadingView(this)
    }

    override fun onResume() {
        super.onResume()
        ActivityTracker.getInstance().onActivityResume(this)
    }

    override fun onPause() {
        super.onPause()
        ActivityTracker.getInstance().onActivityPause(this)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The ?. skips forwarding when no ShareService is returned.
        Axis.getService(ShareService::class.java)?.onActivityResult(requestCode, resultCode, data)
    }

}
