package app.axis.module.services.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.fly.core.user.PlayerAbnormalOperation
import com.ai.fly.R
import com.ai.fly.biz.main.MainActivity
import com.ai.fly.main.MainService
import com.dralavo.commonutil.system.RuntimeContext
import com.obdelia.webview.api.IWebViewService
import mt.service.router.IMainService
import tv.athena.core.axis.Axis
import webview.types.BitFlags

/**
 * The MainService that MainService$$AxisBinder hands to Axis (and the IMainService of
 * IMainService$$AxisBinder): opens the main screen.
 */
class MainServiceImpl : MainService, IMainService {

    override fun launch(activity: Activity, via: String?, extras: Bundle?, finishCaller: Boolean) {
        val intent = Intent(activity, MainActivity::class.java).putExtra(MainActivity.EXTRA_VIA, via)
        extras?.let { intent.putExtras(it) }
        activity.startActivity(intent)
        if (finishCaller) {
            activity.finish()
        }
    }

    override fun start(context: Context, deepLink: String?) {
        MainActivity.start(context, deepLink)
    }

    /**
     * As the fuller copy does: the page opens in the app's JS-SDK web screen, with the web kit's
     * default features.
     */
    override fun toJssdkWebView(context: Context, address: String?) {
        Axis.getService(IWebViewService::class.java)?.toJSSupportedWebView(context, address ?: return, null,
            BitFlags.defaultBits(), true, false, true, false, false, -1, 0, 0)
    }

    override fun toLuLuChatChannelList(context: Context, modelId: Long, key: String?) {
        MainActivity.start(context, null)
    }

    override fun toLuLuChatPlayVideo(context: Context, modelId: Long) {
        MainActivity.start(context, null)
    }

    /**
     * build_time and git_rsa joined with a dash.
     */
    override fun getBuildTime(): String {
        val context = RuntimeContext.getApplicationContext()
        return context.getString(R.string.build_time) + "-" + context.getString(R.string.git_rsa)
    }

    override fun getSimpleUserProfile(): PlayerAbnormalOperation? = null

    override fun toRecordActivity(context: Context) {
        MainActivity.start(context, null)
    }
}
