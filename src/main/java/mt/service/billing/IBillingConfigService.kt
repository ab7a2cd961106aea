/*
 * Defines read access to billing configuration values, such as SKU ids, subscription style,
 * free-trial texts, the public key, and proxy and provider configs. setBillingConfig replaces the
 * BillingConfig behind them.
 */
package mt.service.billing

import androidx.annotation.Keep
import mt.service.billing.bean.BillingConfig

@Keep
interface IBillingConfigService {
    fun showFrreTry(): Boolean
    fun getSubStyle(): Int

    fun getCurrentSkuId(): String
    fun getHistorySkuId(): String
    fun getVideoSort(): String
    fun getPlayBillingBase64EncodePublicKey(): String
    fun getThirdPartyBillingConfig(): String
    fun getPlaybillingConfig(): String
    fun getFreeTryIntfoTextList(): List<String>

    fun getStyle2IntroTextList(): List<String>

    fun getProxyConfig(): String

    fun setBillingConfig(pBillingConfig: BillingConfig)
}
