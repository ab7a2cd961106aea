/*
 * Keeps the current A/B test settings, restored at construction from JSON in shared preferences or
 * defaulted to an empty ABTestData. checkAbInfoUpdate asks ABTestManager to fetch fresh settings
 * through a Retrofit API created lazily from CommonService. When the response carries data,
 * handleAbInfoResult replaces curAbInfo, stores the same JSON under the same preference key, and
 * reports each field to the statistics module. ABTestManager also posts each payload, or null when
 * the call produced none, to a LiveData.
 */
package com.ai.fly.base.service

import android.annotation.SuppressLint
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.ai.fly.base.R
import com.ai.fly.base.bean.ABTestData
import com.ai.fly.base.bean.ABTestDataRsp
import com.ai.fly.base.repository.ServerApiType
import com.ai.fly.base.statistic.StatisticModule
import com.ai.fly.base.util.JsonUtil
import com.dralavo.arch.viewmodel.BaseViewModel
import com.dralavo.arch.viewmodel.CallResult
import com.dralavo.arch.viewmodel.ResultCallback
import com.dralavo.commonutil.util.statistics.StatisticsAgent
import com.yy.mobile.util.pref.SharedPrefUtils
import io.reactivex.Single
import retrofit2.http.GET
import tv.athena.annotation.ServiceRegister
import tv.athena.core.axis.Axis

@ServiceRegister(serviceInterface = ABTestService::class)
class ABTestServiceImpl : ABTestService {

    /**
     * Set in init and replaced only by handleAbInfoResult; getCurAbInfo asserts it is non-null.
     */
    private var curAbInfo: ABTestData?

    init {
        // A missing or empty stored string falls back to a default ABTestData.
        val cachedResult = SharedPrefUtils.getString(R.string.pre_key_cur_ab_info_result, "")
        curAbInfo = if (!TextUtils.isEmpty(cachedResult)) {
            JsonUtil.fromJson<ABTestData>(cachedResult, ABTestData::class.java)
        } else {
            ABTestData()
        }
    }

    interface ABTestApi {

        //动态更换ab参数的接口
        @GET("/index.php?r=vfly/ckAbInfo")
        fun fetchAbInfo(): Single<ABTestDataRsp>
    }

    object ABTestManager : BaseViewModel() {

        /**
         * Created on first access to api, so CommonService must be registered by then, or the !!
         * throws.
         */
        private val apiLazy = lazy {
            val commonService = Axis.getService(CommonService::class.java)
            commonService!!.getRetrofit(ServerApiType.PHP).create(ABTestApi::class.java)
        }

        val api: ABTestApi? by apiLazy

        private var abTestLiveData = MutableLiveData<ABTestData>()

        /**
         * The callback runs only when the result carries data; otherwise observers receive null
         * and handleAbInfoResult is never reached.
         */
        private fun dispatchResult(callback: ResultCallback<ABTestDataRsp>, result: CallResult<ABTestDataRsp>) {
            if (result.data == null) {
                abTestLiveData.postValue(null)
                return
            }
            callback.onResult(result)
            abTestLiveData.postValue(result.data.data)
        }

        @SuppressLint("CheckResult")
        fun requestAbInfo(callback: ResultCallback<ABTestDataRsp>) {
            newCall(api?.fetchAbInfo()) { result ->
                dispatchResult(callback, result)
            }
        }

        fun getAbTestLiveData() = abTestLiveData

    }

    @SuppressLint("CheckResult")
    override fun checkAbInfoUpdate() {
        ABTestManager.requestAbInfo {
            handleAbInfoResult(it)
        }
    }

    private fun handleAbInfoResult(result: CallResult<ABTestDataRsp>) {
        // A response carrying data replaces the current info, and the same JSON is stored so the
        // next init restores it.
        curAbInfo = result.data.data ?: return
        val valueStr = JsonUtil.toJson(curAbInfo)
        Log.i("ABTestManager", "result=" + valueStr)
        SharedPrefUtils.put(R.string.pre_key_cur_ab_info_result, valueStr)
        StatisticsAgent.getInstance().getModule(StatisticModule::class.java)?.let {
            // Converts the JSON back into a map so each top-level field becomes one event
            // parameter, with its value turned into a string by toString.
            val map: Map<*, *> = JsonUtil.fromJson<HashMap<*, *>>(valueStr, HashMap::class.java)
            val eventMap = HashMap<String, String>()
            for (eachVal in map) {
                eventMap.put(eachVal.key as String, eachVal.value.toString())
            }
            it.onEvent("AppABTestDataReport", "", eventMap)
        }
    }

    override fun getCurAbInfo(): ABTestData {
        return curAbInfo!!
    }
}
