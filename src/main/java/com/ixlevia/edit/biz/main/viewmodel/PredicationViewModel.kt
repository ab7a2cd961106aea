/*
 * Sends a pay-likelihood report with iProb 1 whenever the config flag under KEY_POSSIBILITY reads
 * true. init registers this view model as a change callback for that key and reports once at once.
 * Each later change of the key reports again, and onCleared unregisters. The request runs on the
 * IO dispatcher in viewModelScope, so it is cancelled along with the view model.
 */
package com.ixlevia.edit.biz.main.viewmodel

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.ai.fly.base.repository.ServerApiType
import com.ai.fly.base.service.CommonService
import com.ai.fly.base.wup.VF.PayLikelihoodReq
import com.ai.fly.login.LoginService
import com.dralavo.arch.viewmodel.BaseAndroidViewModel
import com.dralavo.config.callback.ConfigChangeCallback
import framework.sdk.config.ConfigManager
import framework.sdk.protocol.api.annotation.Method
import framework.sdk.protocol.api.annotation.ServiceName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.RetrofitService
import retrofit2.http.Body
import retrofit2.http.POST
import tv.athena.core.axis.Axis
import util.android.kit.log.Logger

class PredicationViewModel(app: Application) : BaseAndroidViewModel(app), ConfigChangeCallback {

    companion object {
        private const val TAG = "PredicationViewModel"

        private const val KEY_POSSIBILITY = "spend_possibility"
    }

    /**
     * Built on first use; stays null when CommonService or its WUP Retrofit is absent, and then
     * report does nothing.
     */
    private val reportApi: ReportPayLikelihoodApi? by lazy {
        Axis.getService(CommonService::class.java)
            ?.getRetrofit(ServerApiType.WUP)
            ?.create(ReportPayLikelihoodApi::class.java)
    }

    @ServiceName("vfui")
    @RetrofitService
    interface ReportPayLikelihoodApi {

        @Method("reportPayLikelihood")
        @POST("/")
        suspend fun reportPayLikelihood(@Body req: PayLikelihoodReq): Int?
    }

    private fun report() {
        // A missing key reads as false, so no report is sent.
        val payPossible = ConfigManager.getBoolean(KEY_POSSIBILITY, false).also {
            Logger.i(TAG, "payPossible:$it")
        }
        if (payPossible) {
            reportApi?.let { api ->
                viewModelScope.launch(Dispatchers.IO) {
                    // Any failure, including a network error, is logged and swallowed so the
                    // launched coroutine never throws.
                    try {
                        val req = PayLikelihoodReq()
                        // Stays null when LoginService is unavailable; the request is still sent.
                        req.tId = Axis.getService(LoginService::class.java)?.userId
                        req.iProb = 1
                        api.reportPayLikelihood(req).also {
                            Logger.i(TAG, "result:${it}")
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Logger.e(TAG, "reportPayLikelihood error")
                    }
                }
            }
        }
    }

    fun init() {
        // Unregister first so repeated init calls never add the callback twice
        ConfigManager.apply {
            removeKeyChangeCallback(KEY_POSSIBILITY, this@PredicationViewModel)
            addKeyChangeCallback(KEY_POSSIBILITY, this@PredicationViewModel)
        }.also {
            report()
        }
    }

    /**
     * The passed value is only logged; report re-reads the flag from ConfigManager.
     */
    override fun keyChanged(valuse: String) {
        Logger.i(TAG, "value:$valuse")
        report()
    }

    override fun onCleared() {
        super.onCleared()
        // Without this, ConfigManager would keep this cleared view model and keep calling report
        // on it.
        ConfigManager.removeKeyChangeCallback(KEY_POSSIBILITY, this)
    }
}
