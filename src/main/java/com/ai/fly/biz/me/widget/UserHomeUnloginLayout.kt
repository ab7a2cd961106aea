/*
 * Shows a placeholder for a signed-out user: it inflates its layout into itself and, when the
 * login button inside is tapped, asks the login service to open login with the source "ME" and
 * records a click event.
 */
package com.ai.fly.biz.me.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.ai.fly.login.LoginService
import com.ai.fly.user.R
import tv.athena.core.axis.Axis
import com.dralavo.commonutil.util.statistics.StatisticsAgent

class UserHomeUnloginLayout : RelativeLayout, View.OnClickListener {
    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        initView()
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initView()
    }

    /**
     * All three constructors call this, so the layout is inflated once per instance before any
     * click can arrive.
     */
    fun initView() {
        View.inflate(context, R.layout.user_home_unlogin_layout, this)
        findViewById<TextView>(R.id.mEmptyBtnLogin)!!.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        if (v == findViewById<TextView>(R.id.mEmptyBtnLogin)) {
            // Login opens only if the service lookup returns a service, but the event below is
            // recorded either way.
            Axis.getService(LoginService::class.java)?.gotoLogin(context as Activity, "ME")
            StatisticsAgent.getInstance().onEvent("MeLoginBtnClick")
        }
    }
}
