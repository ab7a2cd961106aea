package com.ai.fly.user.message

import com.ai.fly.biz.base.BizBaseActivity
import com.ai.fly.user.R

/**
 * The message centre, opened from the user page's message button once logged in. Its comment and
 * like pages (MessagePagerAdapter) join it with their unit.
 */
class MessageActivity : BizBaseActivity() {
    override fun getLayoutId(): Int = R.layout.user_message_activity
}
