/*
 * Holds billing SKU settings that are parsed once at startup from the remote app config key
 * "shell_billing_config", with a string from the billing config service as the fallback. Each read
 * picks the entry whose country list has the server country, or else the "default" entry, and
 * exposes that entry's SKU list and selected SKU. updateConfig replaces the entries in place,
 * pushes the new list to LiveData observers and writes every SKU into the local billing database
 * on the database thread.
 */
package com.video.playbilling.data

import androidx.annotation.Keep
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.template.util.CommonUtils
import com.template.util.RuntimeContext
import com.template.util.taskexecutor.YYTaskExecutor
import com.video.playbilling.data.ServiceSkuInfoConfig.SkuInfoConfig
import framework.core.log.api.Logger
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import mt.database.LocalBillingDb
import mt.service.billing.IBillingConfigService
import tv.athena.config.manager.AppConfig
import tv.athena.core.axis.Axis

@Keep
object SkuConfig {
    private val TAG = "SkuConfig"

    /**
     * Lowercased with the English locale so that matching against countryList does not depend on
     * the device locale.
     */
    private val country: String = CommonUtils.getServerCountry().toLowerCase(Locale.ENGLISH)

    private val serviceSkuConfig: ServiceSkuInfoConfig

    private val defaultConfig: String by lazy {
        // Gives an empty string when the service is missing or returns null.
        Axis.getService(IBillingConfigService::class.java)?.getPlaybillingConfig() ?: ""
    }

    val selectSku: String by lazy {
        // Computed once on first access, so later updateConfig calls do not change it.
        skuInfoConfig.selectSku
    }

    val skuInfoLiveData by lazy {
        MutableLiveData<CopyOnWriteArrayList<SkuInfoConfig.SkuInfo>>().apply {
            value = skuInfoConfig.skuInfoList
        }
    }

    // Entries for the server country, falling back to the "default" entries when none match
    private val skuInfoConfig: SkuInfoConfig
        get() = serviceSkuConfig.config.filter {
            it.countryList
                .contains(country)
        }.let {
            if (it.isEmpty()) {
                serviceSkuConfig.config.filter {
                    it.countryList.contains("default")
                }.first()
            } else {
                it.first()
            }
        }

    val config: List<SkuInfoConfig.SkuInfo>
        get() = skuInfoConfig.skuInfoList

    init {
        // Falls back from the remote value to the default string, then to an empty config, so a
        // parse failure never aborts initialization. An empty value parses to null, which also
        // gives the empty config.
        serviceSkuConfig = try {
            Gson().fromJson(AppConfig.getString("shell_billing_config", defaultConfig), ServiceSkuInfoConfig::class.java)
                ?: ServiceSkuInfoConfig()
        } catch (exception: Exception) {
            exception.printStackTrace()
            try {
                Gson().fromJson(defaultConfig, ServiceSkuInfoConfig::class.java)
            } catch (ec: Exception) {
                ec.printStackTrace()
                ServiceSkuInfoConfig()
            }
        }
    }

    private val database = LocalBillingDb.getInstance(RuntimeContext.getApplicationContext())

    fun updateConfig(json: String) {
        Logger.log(TAG, "update config = $json")
        try {
            val remoteConfig = Gson().fromJson(json, ServiceSkuInfoConfig::class.java)
            // An empty remote list is ignored and the current entries stay. Blank json makes Gson
            // return null, and the NullPointerException that follows is caught below.
            if (!remoteConfig.config.isEmpty()) {
                serviceSkuConfig.config.clear()
                serviceSkuConfig.config.addAll(remoteConfig.config)
                // This is LiveData.setValue, so updateConfig must be called on the main thread.
                skuInfoLiveData.value = skuInfoConfig.skuInfoList
                // Update the local database info.
                YYTaskExecutor.dbThreadExecute {
                    // Reads config when the task runs, not when it was queued.
                    config.forEach {
                        Logger.log(TAG, "update local database, skuinfo = $it")
                        database.skuDetailsDao().insertOrUpdate(
                            it.sku, it.consumables, it.discount, it.type,
                            it.sku == selectSku, "googlepay"
                        )
                    }
                }
            }
        } catch (ec: JsonSyntaxException) {
            ec.printStackTrace()
        } catch (ec: Exception) {
            ec.printStackTrace()
        }
    }
}
