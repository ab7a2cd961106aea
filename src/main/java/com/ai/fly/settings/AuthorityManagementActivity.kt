/*
 * A screen listing permission rows (album, camera, microphone, calendar, other) plus a back
 * button. initView registers the activity as click listener on all six views. onClick tells them
 * apart by comparing the clicked view with fresh findViewById lookups. The back button finishes
 * the screen, and each row calls gotoPermissionSettingPage.
 */
package com.ai.fly.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.ai.fly.biz.base.BizBaseActivity

class AuthorityManagementActivity : BizBaseActivity() , View.OnClickListener{

    companion object {
        fun start(context: Context?) {
            // A null context is ignored instead of starting the activity.
            context ?: return
            context.startActivity(Intent(context, AuthorityManagementActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_authority_management
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The !! makes a missing id in the layout throw here, during setup.
        findViewById<ImageView>(R.id.mBtnBackIv)!!.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.albumLL)!!.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.cameraLL)!!.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.microphoneLL)!!.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.calenderLL)!!.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.otherLL)!!.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // No branch matches any other view, so such clicks do nothing.
        when {
            v == findViewById<ImageView>(R.id.mBtnBackIv) -> {
                finish()
            }
            v == findViewById<LinearLayout>(R.id.albumLL)
                    || v == findViewById<LinearLayout>(R.id.cameraLL)
                    || v == findViewById<LinearLayout>(R.id.microphoneLL)
                    || v == findViewById<LinearLayout>(R.id.calenderLL)
                    || v == findViewById<LinearLayout>(R.id.otherLL) -> {
                gotoPermissionSettingPage()
            }
        }
    }
}
