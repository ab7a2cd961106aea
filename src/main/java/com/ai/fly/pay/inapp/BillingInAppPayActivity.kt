/*
 * Runs a single in-app purchase for one sku as an intermediate page and reports the outcome to the
 * caller through the activity result. launch starts it for a result from the activity behind a
 * context. initData reads the extras into an InAppPayViewModel and starts the billing connection.
 * The setup result then leads either to querySkuDetails or to a cancel. The pay result closes the
 * page. Every result set here carries "sku" and "item_id" extras.
 */
package com.ai.fly.pay.inapp

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.ai.fly.biz.base.BizBaseActivity
import common.util.ext.context.wrapActivity

/**
 * 应用内支付（中转页）
 */

class BillingInAppPayActivity : BizBaseActivity() {
    companion object {
        private val EXT_SKU_ID = "ext_sku_id"
        private val EXT_BIZ_ID = "ext_biz_id"
        private val EXT_BIZ_TYPE = "ext_biz_type"
        private val EXT_ITEM_ID = "ext_item_id"

        /**
         * When the context resolves to no activity, or to a destroyed one, nothing starts and the
         * caller never gets a result for requestCode.
         */
        fun launch(context: Context, skuId: String?, bizId: String?, itemId: Long, type: Int, requestCode: Int) {
            val act = context.wrapActivity()
            if (act != null && !act.isDestroyed) {
                act.startActivityForResult(Intent(act, BillingInAppPayActivity::class.java)
                        .putExtra(EXT_SKU_ID, skuId)
                        .putExtra(EXT_BIZ_ID, bizId)
                        .putExtra(EXT_BIZ_TYPE, type)
                        .putExtra(EXT_ITEM_ID, itemId)

                        , requestCode)
            }
        }
    }

    private var skuId: String? = null
    private var itemId: Long = 0L
    private var type: Int = 0

    /**
     * Fetched lazily on first use and scoped to this activity, so the observers and initData share
     * one instance.
     */
    private val payViewModel by lazy {
        ViewModelProviders.of(this).get(InAppPayViewModel::class.java)
    }

    open override fun getLayoutId(): Int {
        return -1
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        skuId = intent.getStringExtra(EXT_SKU_ID)
        val bizId = intent.getStringExtra(EXT_BIZ_ID)
        // A missing item id or type reads back as 0.
        itemId = intent.getLongExtra(EXT_ITEM_ID, 0L)
        type = intent.getIntExtra(EXT_BIZ_TYPE, 0)

        // A null or empty sku finishes without calling setResult, so the caller gets Android's
        // default RESULT_CANCELED with null data instead of the usual extras.
        if (TextUtils.isEmpty(skuId)) {
            finish()
            return
        }
        // The sku, type and item id are stored on the ViewModel before startConnection is called.
        skuId?.let {
            payViewModel.sku = it
            payViewModel.goodsType = type
            payViewModel.goodsId = itemId
            payViewModel.startConnection()
        }
        showLoadingView()
    }

    override fun initListener() {
        super.initListener()
        payViewModel.billingSetupResult.observe(this, Observer {
            hideLoadingView()
            // A null value or an unsuccessful setup ends with RESULT_CANCELED instead of querying the sku.
            if (it != null && it.success) {
                // startConnection is only reached after skuId was found non-empty in initData,
                // which the !! relies on.
                payViewModel.querySkuDetails(skuId!!, this@BillingInAppPayActivity)
            } else {
                setResult(Activity.RESULT_CANCELED, Intent().putExtra("sku", skuId).putExtra("item_id", itemId))
                finish()
            }
        })

        payViewModel.payResult.observe(this, Observer {
            // Only a non-null value with success gives RESULT_OK; anything else cancels, and the
            // page always closes.
            if (it != null) {
                if (it.success) {
                    setResult(Activity.RESULT_OK, Intent().putExtra("sku", skuId).putExtra("item_id", itemId))
                } else {
                    setResult(Activity.RESULT_CANCELED, Intent().putExtra("sku", skuId).putExtra("item_id", itemId))
                }
            } else {
                setResult(Activity.RESULT_CANCELED, Intent().putExtra("sku", skuId).putExtra("item_id", itemId))
            }
            hideLoadingView()
            finish()
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.O) {
            // Android 8.0 上不指定方向
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            // Every API level other than 26 exactly, including 27, is locked to portrait.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs on every destroy, including the early finish for an empty sku, where
        // startConnection was never called.
        payViewModel.disconnect()
    }
}
