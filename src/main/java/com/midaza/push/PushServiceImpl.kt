/*
 * Public push service that forwards each call to PushManager, LocationUtil, PushNotifyUtil or the
 * database link store. It keeps no state of its own; initialization, intent parsing and account
 * binding all go through the PushManager singleton.
 */
package com.midaza.push

import android.content.Context
import android.content.Intent
import com.dralavo.db.DbManager
import com.melvirex.vfly.PushService
import com.melvirex.vfly.config.PushInitConfig
import com.midaza.push.config.PushConfig
import com.midaza.push.util.LocationUtil
import com.midaza.push.util.PushNotifyUtil
import tv.athena.annotation.ServiceRegister

/**
 * 推送组件 对外Service 实现类
 *
 */
@ServiceRegister(serviceInterface = PushService::class)
class PushServiceImpl : PushService {

    override fun initPush(context: Context, config: PushInitConfig?) {
        // The config must be stored first because init reads PushConfig.instance.
        PushConfig.instance.setConfig(config)
        PushManager.init(context, config)
    }

    override fun parseYYPushNotification(intent: Intent): Boolean {
        return PushManager.isPushIntent(intent)
    }

    override fun bindAccount(uid: String) {
        PushManager.bindUid(uid)
    }

    override fun unBindAccount(uid: String?) {
        PushManager.unBindAccount(uid)
    }

    override fun clearToken() {
        // Clears stored tokens for the same ten channel names that reportToken collects.
        LocationUtil.clearTokenFor("FCM")
        LocationUtil.clearTokenFor("Xiaomi")
        LocationUtil.clearTokenFor("HUAWEI")
        LocationUtil.clearTokenFor("Meizu")
        LocationUtil.clearTokenFor("vivo")
        LocationUtil.clearTokenFor("OPPO")
        LocationUtil.clearTokenFor("GeTui")
        LocationUtil.clearTokenFor("JiGuang")
        LocationUtil.clearTokenFor("Umeng")
        LocationUtil.clearTokenFor("yypush")
    }

    override fun reportTokenToVFly() {
        PushManager.reportToken()
    }

    override fun onScreenAction(context: Context, action: String) {
        // Only the screen-off action triggers lock-screen handling; every other action is ignored.
        if (action == Intent.ACTION_SCREEN_OFF) {
            com.midaza.push.lockscreen.handleScreenOff(context )
        }
    }
    override fun setLocation(cityName: String) {
        LocationUtil.setCityName(cityName);
    }

    override fun actionHasPushTag(action: String): Boolean {
        return PushNotifyUtil.hasPushTag(action)
    }

    override fun getToken(): String? {
        // Reads the stored pushToken value through the context held by PushConfig, returning an
        // empty string when none is saved.
        return DbManager.getXGLink(PushConfig.instance.context).getString("pushToken", "")
    }
}
