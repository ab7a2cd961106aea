package com.ai.fly.user.message

import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.ai.fly.biz.base.BizBaseActivity
import com.ai.fly.user.R
import com.ai.fly.user.message.adapter.MessagePagerAdapter
import com.google.android.material.tabs.TabLayout

/**
 * The message centre, opened from the user page's message button once logged in: a comment page
 * and a like page (MessagePagerAdapter) under their tabs.
 */
class MessageActivity : BizBaseActivity() {
    override fun getLayoutId(): Int = R.layout.user_message_activity

    override fun initView(savedInstanceState: Bundle?) {
        val pager = findViewById<ViewPager>(R.id.message_view_pager)!!
        pager.adapter = MessagePagerAdapter(supportFragmentManager)
        findViewById<TabLayout>(R.id.message_tab_layout)!!.setupWithViewPager(pager)
    }
}
