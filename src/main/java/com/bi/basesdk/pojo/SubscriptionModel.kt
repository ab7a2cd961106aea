package com.bi.basesdk.pojo

import mt.service.billing.IBillingProxyService
import tv.athena.core.axis.Axis

/**
 * How a material is unlocked, by the ordinal that MaterialItem.getSubscriptionModel works out from
 * its pay, watch-video, ad and lock-export settings, and what the screens show for it.
 */
enum class SubscriptionModel(
    val showIntroDialog: Boolean,
    val showIntroInMake: Boolean,
    val showIntroAd: Boolean,
    val showIntroSub: Boolean,
    val showInProItem: Boolean,
    private val proInEdit: Boolean
) {
    FREE(false, false, false, false, false, false),
    FREE_WITH_INTRO(true, false, false, false, false, false),
    UNPAY_AD_UNLOCK_EXPORT(false, true, true, false, false, false),
    UNPAY_PAY_OR_AD(true, true, true, true, false, true),
    UNPAY_PAY_ONLY(true, true, false, true, true, true),
    UNPAY_AD_ONLY(true, true, true, false, false, false);

    /**
     * The edit page offers the subscription only while nothing is bought.
     */
    val showProInEdit: Boolean
        get() = proInEdit && Axis.getService(IBillingProxyService::class.java)?.isPurchased() == false

    companion object {
        fun fromOrdinal(ordinal: Int): SubscriptionModel = values()[ordinal]

        fun fromCode(code: Int): SubscriptionModel = fromOrdinal(code)
    }
}
