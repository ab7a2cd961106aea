/*
 * Keeps a process-wide cache of two subscription goods lists, a general one and a material-lock
 * one, fetched through a GoodsApi built on the PHP-server Retrofit instance. Each load method
 * passes its API call to newCall with a callback. That callback reports the result, stores the
 * payload only when the response code is positive, and otherwise resets the cache to null. Callers
 * read the cached data through subGoods and subLockGoods, and clear() wipes both.
 * buildDefaultGoods builds a local weekly and yearly list without contacting the server.
 */
package com.ai.fly.pay.inapp.subscribe

import com.ai.fly.base.repository.ServerApiType
import com.ai.fly.base.service.CommonService
import com.ai.fly.pay.R
import com.ai.fly.pay.inapp.GoodsApi
import com.ai.fly.pay.inapp.GoodsResponse
import com.ai.fly.pay.inapp.reportSubscribeResult
import com.bi.basesdk.pojo.MoreInfo
import com.dralavo.arch.viewmodel.BaseViewModel
import com.dralavo.arch.viewmodel.CallResult
import com.dralavo.commonutil.system.RuntimeContext
import com.dralavo.log.AppLog
import tv.athena.core.axis.Axis

object SubGoodsLoader : BaseViewModel() {

    /**
     * Created on first access; the !! throws if Axis has no CommonService.
     */
    val gpGoodsApi: GoodsApi by lazy {
        Axis.getService(CommonService::class.java)!!.getRetrofit(ServerApiType.PHP).create(GoodsApi::class.java)
    }

    val subGoods: GoodsResponse.GoodsData?
        get() = _subGoods
    /**
     * Null until a load succeeds, and set back to null by a failed load or by clear().
     */
    private var _subGoods: GoodsResponse.GoodsData? = null

    val subLockGoods: GoodsResponse.GoodsData?
        get() = _subLockGoods
    private var _subLockGoods: GoodsResponse.GoodsData? = null

    fun loadSubGoods() {
        newCall(gpGoodsApi.getSubGoods()) { preLoadSubGoods(it) }
    }

    fun loadMaterialSubLockGoods(page: Int, pageSize: Int) {
        newCall(gpGoodsApi.getMaterialSubLockGoods(page, pageSize)) { preLoadMaterialSubLockGoods(it) }
    }

    fun getWeekSku(): String = "biugo_vip_b_week1"

    fun getYearSku(): String = "biugo_vip_b_year1"

    // No fallback goods are provided.
    fun getFallbackGoods(): GoodsResponse.GoodsData? = null

    private fun preLoadMaterialSubLockGoods(it: CallResult<GoodsResponse>?) {
        reportSubscribeResult(it, "material_lock")
        val data = it?.data
        // Elvis binds tighter than >, so a missing response becomes code -1 and is rejected. Code
        // 0 is rejected too, while code 1 keeps data.data.
        _subLockGoods = if (data?.code ?: -1 > 0) data?.data else null
        if (_subLockGoods != null) {
            AppLog.info("SubGoodsLoader preLoadMaterialSubLockGoods")
        }
    }

    private fun preLoadSubGoods(it: CallResult<GoodsResponse>?) {
        reportSubscribeResult(it, "biz_sub")
        val data = it?.data
        _subGoods = if (data?.code ?: -1 > 0) data?.data else null
        if (_subGoods != null) {
            AppLog.info("SubGoodsLoader preLoadSubGoods")
        }
    }

    fun clear() {
        onCleared()
    }

    /**
     * Public so that clear() and outside callers can drop both caches; the base cleanup runs
     * first.
     */
    public override fun onCleared() {
        super.onCleared()
        _subGoods = null
        _subLockGoods = null
    }

    // Default weekly and yearly subscription goods.
    fun buildDefaultGoods(): GoodsResponse.GoodsData? {
        val list = ArrayList<MoreInfo>()

        list.add(MoreInfo().apply {
            sku = getWeekSku()
            // If no application context is available, the safe call leaves desc null.
            desc = RuntimeContext.getApplicationContext()?.getString(R.string.pay_default_desc)
            detailDesc = RuntimeContext.getApplicationContext()?.getString(R.string.pay_default_detail_desc_week)
        })
        list.add(MoreInfo().apply {
            sku = getYearSku()
            desc = RuntimeContext.getApplicationContext()?.getString(R.string.pay_default_desc)
            detailDesc = RuntimeContext.getApplicationContext()?.getString(R.string.pay_default_detail_desc_year)
            discount = 58
        })
        val retGoods = GoodsResponse.GoodsData()
        retGoods.payConf = list
        return retGoods
    }
}
