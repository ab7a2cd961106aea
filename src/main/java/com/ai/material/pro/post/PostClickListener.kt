/*
 * Handles the post button on the edit result screen: when a post parameter exists it logs a click
 * event, then either starts the material upload with a progress dialog or opens login.
 */
package com.ai.material.pro.post

import android.view.View
import com.ai.fly.login.LoginService
import app.analytics.EventLogger
import io.reactivex.functions.Consumer
import tv.athena.core.axis.Axis

class PostClickListener(val activity: ProEditResultActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.postParam?.let { postParam ->
            EventLogger.getInstance().onEvent("ProEditResultPostClick")
            val loginService = Axis.getService(
                LoginService::class.java
            )
            // Uploading goes ahead when no login service is registered, the user is logged in, or
            // isTouristsShow() is true; only otherwise is login required.
            if (null == loginService || loginService.isLogin() || activity.isTouristsShow()) {
                activity.showPostProgress()
                activity.viewModel.uploadProEditMaterial(
                    postParam,
                    Consumer { it ->
                        val progress = (((it ?: 0f) * 100).toInt())
                        activity.onUpdatePostProgressDialog(progress)
                    })
            } else {
                Axis.getService(LoginService::class.java)?.gotoLogin(activity, "custom_tmp_result")
            }
        }
    }
}
