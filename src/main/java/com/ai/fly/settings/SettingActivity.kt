/*
 * Shows SettingFragment inside content_layout and closes the screen when the back icon is tapped.
 */
package com.ai.fly.settings

import android.os.Bundle
import android.view.View

import com.ai.fly.biz.base.BizBaseActivity

import kotlinx.android.synthetic.main.setting_activity.*

class SettingActivity : BizBaseActivity(), View.OnClickListener {

    override fun getLayoutId() = R.layout.setting_activity

    override fun initView(savedInstanceState: Bundle?) {
        // Only on first creation, because after recreation the fragment manager restores the
        // existing fragment and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.content_layout, SettingFragment.newInstance())
                .commitAllowingStateLoss()
        }
        mBtnBackIv.setOnClickListener(this)
    }


    override fun onClick(view: View?) {
        // Only the back icon view matches, so clicks on any other view are ignored.
        when (view) {
            mBtnBackIv -> {
                finish()
            }
        }
    }


}
