/*
 * Reports a payment-likelihood request for the current user whenever the remote config flag
 * spend_possibility is true. registerConfigListener subscribes this view model to changes of that
 * key and reports once straight away. Each change notification calls reportIfPossible again, which
 * re-reads the flag and, if it is set, sends the request on an IO coroutine. onCleared removes the
 * subscription.
 */
package com.ai.fly.biz.main.viewmodel

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.ai.fly.base.repository.ServerApiType
import com.ai.fly.base.service.CommonService
import com.ai.fly.base.wup.VF.PayLikelihoodReq
import com.dralavo.arch.viewmodel.BaseAndroidViewModel
import com.dralavo.config.RemoteConfigCenter
import com.dralavo.config.callback.ConfigChangeCallback
import com.dralavo.net.wup.converter.FuncName as WupFunc
import com.dralavo.net.wup.converter.ServantName as WupServant
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.RetrofitService
import retrofit2.http.Body
import retrofit2.http.POST
import tv.athena.core.axis.Axis
import tv.athena.klog.api.KLog

class PredicationViewModel(app: Application) : BaseAndroidViewModel(app), ConfigChangeCallback {
    /**
     * This is evaluated once on first use; if CommonService or its retrofit is missing, the null
     * result is kept and reportIfPossible then does nothing.
     */
    val reportApi by lazy {
        Axis.getService(CommonService::class.java)?.getRetrofit(ServerApiType.WUP)
            ?.create(ReportPayLikelihoodApi::class.java)
    }

    fun registerConfigListener() {
        // Removing before adding keeps repeated calls from stacking this callback.
        RemoteConfigCenter.removeListener(KEY_REPORT, this)
        RemoteConfigCenter.addListener(KEY_REPORT, this)
        reportIfPossible()
    }

    fun reportIfPossible() {
        val payPossible = RemoteConfigCenter.getBoolean(KEY_REPORT, false)
        KLog.v(TAG, "payPossible:$payPossible")
        if (!payPossible) {
            return
        }
        reportApi?.let { api ->
            viewModelScope.launch(Dispatchers.IO) {
                try {
                    val uid = PayLikelihoodReq().apply {
                        tId =
                            Axis.getService(CommonService::class.java)?.userId
                        // The request always carries iProb 1; tId is null if CommonService is
                        // absent.
                        iProb = 1
                    }
                    val result = api.reportPayLikelihood(uid)
                    KLog.v(TAG, "result:$result")
                } catch (exception: Exception) {
                    exception.printStackTrace()
                    KLog.d(TAG, "reportPayLikelihood error")
                }
            }
        }
    }

    @WupServant("vfui")
    @RetrofitService
    interface ReportPayLikelihoodApi {
        @WupFunc("reportPayLikelihood")
        @POST("/")
        suspend fun reportPayLikelihood(@Body req: PayLikelihoodReq): Int?
    }

    companion object {
        private const val KEY_REPORT = "spend_possibility"
        private const val TAG = "PredicationViewModel"
    }

    override fun keyChanged(valuse: String) {
        // The new value is only logged; the flag is read again through getBoolean.
        KLog.v(TAG, "value:$valuse")
        reportIfPossible()
    }

    override fun onCleared() {
        super.onCleared()
        RemoteConfigCenter.removeListener(KEY_REPORT, this)
    }
}
