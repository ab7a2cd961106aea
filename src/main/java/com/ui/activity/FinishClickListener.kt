/*
 * On any click, runs ActivityUtil.beforeFinish and then finishes activity, which must be set
 * before the first click.
 */
package com.ui.activity

import android.view.View
import com.dralavo.commonutil.util.ActivityUtil

class FinishClickListener : View.OnClickListener {

    lateinit var activity: BizBaseActivity

    override fun onClick(v: View?) {
        ActivityUtil.beforeFinish(activity)
        activity.finish()
    }

}
