package mt.service.billing.bean

import androidx.annotation.Keep

/**
 * The billing settings handed to IBillingConfigService.setBillingConfig.
 */
@Keep
class BillingConfig
