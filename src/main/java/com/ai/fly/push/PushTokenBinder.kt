/*
 * Registers the device push token with the server through a WUP Retrofit call and skips repeated
 * identical registrations. onExtra stores the channel and token, then posts message 0 to a
 * main-looper handler that calls bindChannel; failures post message 0 again, so every attempt runs
 * on the main thread with the latest stored values. bindChannel compares the new request with the
 * one saved per channel in SharedPreferences. It skips the call when they match,
 * LocationUtil.canSkipRebind() agrees, and the last success is under 48 hours old. Otherwise it
 * saves the request, then sends it; the callback records the success time or schedules retries.
 */
package com.ai.fly.push

import android.annotation.SuppressLint
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Base64
import com.ai.fly.base.repository.ServerApiType
import com.ai.fly.base.service.CommonService
import com.duowan.taf.jce.JceInputStream
import com.dralavo.common.CommonManager
import com.dralavo.common.ZCOMM.PushBindReq
import com.dralavo.common.ZCOMM.UserId
import com.template.util.pref.SharedPrefUtils
import com.dralavo.commonutil.util.statistics.StatisticsAgent
import com.dralavo.net.wup.converter.WupConverterFactory
import com.dralavo.net.wup.converter.FuncName as WupFunc
import com.dralavo.net.wup.converter.ServantName as WupServant
import com.melvirex.vfly.config.KeyValueCallback
import com.midaza.push.util.LocationUtil
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import tv.athena.core.axis.Axis
import tv.athena.klog.api.KLog

class PushTokenBinder : KeyValueCallback {
    /**
     * Prefix of the per-channel preference key that holds the last sent request, Base64-encoded.
     */
    private val reportTokenPrefix = "vfly_report_token_request_"

    private val tag = "VFlyPushTokenBinder"
    /**
     * channelType and deviceToken hold the latest onExtra values; the handler reads them, so a
     * retry sends the newest token, not the one that failed.
     */
    private var channelType: String? = null
    private var deviceToken: String? = null
    /**
     * 1000 ms × 60 × 10 = 600000 ms, ten minutes, the wait after three failures in a row.
     */
    private val retryDelay: Long = 1000 * 60 * 10
    /**
     * 48 h × 3600 s × 1000 ms = 172800000 ms, the window in which an identical request is skipped.
     */
    private val sameRequestInterval: Long = 172800000L
    /**
     * Only message 0 is handled, and nothing happens until onExtra has set channelType.
     */
    @SuppressLint("HandlerLeak")
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                0 -> if (channelType != null) bindChannel(channelType!!, deviceToken)
            }
        }
    }
    private var retryCount = 0
    /**
     * One key for all channels, so a success on any channel restarts the 48-hour window for every
     * channel.
     */
    private val bindTimeKey = "bind_seccess_time"


    /**
     * 注册推送，回传渠道号和手机Token
     *
     * @param channelType 当前的推送到的平台
     * @param deviceToken 当前的推送Token
     */
    override fun onExtra(channelType: String, deviceToken: String?) {
        this.channelType = channelType
        this.deviceToken = deviceToken
        // Posting instead of calling bindChannel directly moves the network setup onto the main
        // looper.
        handler.sendEmptyMessage(0)
    }

    @Volatile
    private var bindApi: PushBindApi? = null

    private fun obtainBindApi(): PushBindApi? {
        if (bindApi == null) {
            synchronized(this) {
                if (bindApi == null) {
                    if (CommonManager.getRetrofit().converterFactories().find { it is WupConverterFactory } == null) {
                        throw  IllegalArgumentException("PushClient 配置的retrofit 必须设置 WupConverterFactory")

                    }
                    bindApi = Axis.getService(CommonService::class.java)?.getRetrofit(ServerApiType.WUP_REPORT)
                        ?.create(PushBindApi::class.java)
                }
            }
        }
        return bindApi
    }

    /**
     * Joins maker, brand, model and SDK level with '&', e.g. "maker&brand&X1&33"; Locale.US keeps
     * the number in ASCII digits.
     */
    private fun buildDeviceInfo(): String {
        return String.format(
            Locale.US, "%s&%s&%s&%d",
            Build.MANUFACTURER,
            Build.BRAND,
            Build.MODEL,
            Build.VERSION.SDK_INT
        )
    }

    /**
     * An empty channel maps to the empty key, so every empty channel type shares one stored
     * request.
     */
    private fun buildPrefKey(channelType: String): String {
        return if (!TextUtils.isEmpty(channelType)) { reportTokenPrefix + channelType } else ""
    }

    /**
     * Posts to the root path; the servant and function names travel in the WupServant and WupFunc
     * annotations.
     */
    interface PushBindApi {
        @POST("/")
        @WupServant("commui")
        @WupFunc("pushBind")
        fun requestBind(@Body request: PushBindReq?): Call<Int>?
    }

    fun bindChannel(channelType: String, deviceToken: String?) {
        // loadReportRequest returns a blank request when nothing is stored, which normally differs
        // from the built one, so the first bind for a channel is sent.
        val pushBindRequest = buildBindRequest(channelType, deviceToken)
        val reportRequest = loadReportRequest(channelType)
        val latestBindTime = SharedPrefUtils.getLong(bindTimeKey, 0)
        // token 未变化且距上次绑定成功未超过间隔时，不重复上报
        if (pushBindRequest == reportRequest && LocationUtil.canSkipRebind() && System.currentTimeMillis() - latestBindTime < sameRequestInterval) {
            KLog.warn(tag, "pushBind same request, don't work channel=$channelType")
            return
        }

        // The request is saved before sending. A retry that rebuilds an equal request is therefore
        // sent only if canSkipRebind() is false or the last success is 48 hours or more old.
        saveReportRequest(channelType, pushBindRequest)

        val newApi = obtainBindApi()
        // Either !! throws if the API or the call comes back null.
        newApi!!.requestBind(pushBindRequest)!!.enqueue(PushBindCallback(channelType))
    }

    /**
     * 上报请求返回回调
     * @property channelType String
     */
    inner class PushBindCallback(private val channelType: String) : Callback<Int> {

        /**
         * Failure retry schedule: failures one and two bump retryCount to 1 and 2 and retry at
         * once. The third sees 2 < 2 false, logs BindTokenFailure, resets the counter and retries
         * after ten minutes. The counter returns to zero only in that branch.
         */
        override fun onFailure(call: Call<Int>, t: Throwable) {
            KLog.info(tag, "pushBind onFailure channel=$channelType, e:$t")
            LocationUtil.recordBindFailure(channelType)
            LocationUtil.setBindResult(false)
            if (retryCount < 2) {
                retryCount++
                handler.sendEmptyMessage(0)
            } else {
                StatisticsAgent.getInstance().onEvent("BindTokenFailure")
                retryCount = 0
                handler.sendEmptyMessageDelayed(0, retryDelay)
            }
        }

        /**
         * Retrofit calls this for any HTTP response, including error codes whose body is null, and
         * every such response is stored as a success.
         */
        override fun onResponse(call: Call<Int>, response: Response<Int>) {
            KLog.infoFormat(tag, "pushBind onResponse channel=%s resultCode=%d", channelType, response.body())
            // This timestamp feeds the 48-hour skip check in bindChannel.
            SharedPrefUtils.putLong(bindTimeKey, System.currentTimeMillis())
            LocationUtil.setBindResult(true)
        }
    }

    /**
     * 构建token上报请求
     * @param channelType String
     * @param deviceToken String
     * @return PushBindReq
     */
    private fun buildBindRequest(channelType: String, deviceToken: String?): PushBindReq {
        val info = CommonManager.getClientInfo()
        val pushBindRequest = PushBindReq()
        val userId = UserId()
        userId.iAppId = info.appId
        // lUid is filled from ClientInfo.timestamp, and the identity fields must stay stable for
        // the saved-request comparison to match.
        userId.lUid = info.timestamp
        userId.sCountry = info.country
        userId.sGuid = info.deviceId
        userId.sVersion = info.userAgent
        pushBindRequest.tId = userId
        // A channel type absent from ChannelIdMap leaves iPlatform at PushBindReq's default.
        val channelId = ChannelIdMapHolder.channelIdMap.get(channelType)
        if (channelId != null) pushBindRequest.iPlatform = channelId
        pushBindRequest.sDeviceToken = deviceToken
        pushBindRequest.sMobileInfo = buildDeviceInfo()
        return pushBindRequest
    }

    /**
     * 保存 token 上报请求
     *
     * @param channelType 渠道号
     * @param request PushBindRequest
     * @return 是否保存成功
     */
    private fun saveReportRequest(channelType: String, request: PushBindReq): Boolean {
        return try {
            // Base64.DEFAULT inserts line breaks, which loadReportRequest's Base64.decode with the
            // same flag accepts. Any exception is logged, and the method returns false.
            val encoded = Base64.encodeToString(request.toByteArray(), Base64.DEFAULT)
            SharedPrefUtils.saveString(
                buildPrefKey(channelType),
                encoded
            )
            true
        } catch (e: Exception) {
            KLog.warn(tag, "setReportTokenRequest, error:$e")
            false
        }
    }

    /**
     * 获取 token 上报请求
     * @param channelType String?
     * @return PushBindReq?
     */
    private fun loadReportRequest(channelType: String?): PushBindReq? {
        // A null channel returns null, while a missing entry returns a blank request. Corrupt data
        // returns whatever readFrom filled before it failed.
        if (channelType == null) return null
        val request = PushBindReq()
        try {
            val encoded = SharedPrefUtils.getString(buildPrefKey(channelType), "")
            if (TextUtils.isEmpty(encoded)) return request
            val data = Base64.decode(encoded, Base64.DEFAULT)
            val inputStream = JceInputStream(data)
            request.readFrom(inputStream)
        } catch (e: Exception) {
            KLog.warn(tag, "getReportTokenRequest:$e")
            return request
        }
        return request
    }
}
