package com.ai.fly.user.homepage

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ai.fly.biz.base.BizBaseActivity
import com.ai.fly.user.R

/**
 * Another user's page: hosts UserHomepageFragment, which reads the uid from this intent.
 */
class UserHomepageActivity : BizBaseActivity() {

    override fun getLayoutId(): Int = R.layout.user_homepage_activity

    override fun initView(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.user_homepage_container, UserHomepageFragment.newInstance(false))
                .commit()
        }
    }

    companion object {
        /** A null uid opens the page of the logged-in user. */
        fun start(context: Context, uid: Long?) {
            val intent = Intent(context, UserHomepageActivity::class.java)
            intent.putExtra("ext_uid", uid ?: 0L)
            context.startActivity(intent)
        }
    }
}
