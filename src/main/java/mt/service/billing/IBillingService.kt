/*
 * Defines the common billing contract: init with a Context, then query purchases, start purchases
 * from a BillingIntent and open subscription screens. Readiness, purchase state, SKU details and
 * pending orders are observed through LiveData. BaseBillingService and the Play, third-party and
 * proxy interfaces all build on it.
 */
package mt.service.billing

import android.app.Activity
import android.content.Context
import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import mt.database.entity.AugmentedSkuDetails

@Keep
interface IBillingService {
    fun init(application: Context)
    fun isReady(): Boolean

    fun queryPurchasesAsync()
    /**
     * The default body returns true for any implementer that does not override it, and
     * isBillingSupport below does the same.
     */
    fun isPurchased(): Boolean {
        return true
    }

    fun makePurchase(activity: FragmentActivity, intent: BillingIntent): Boolean
    fun getSubscriptionPolicy(context: Context): String
    fun gotoSubActivity(activity: Context, intent: BillingIntent): Boolean
    fun justGotoSubActivity(activity: Activity, intent: BillingIntent): Boolean

    fun canPay(): Boolean

    fun isBillingSupport(): Boolean {
        return true
    }

    fun showPendingDialog(activity: FragmentActivity, resultMessage: String)

    fun getIsReadyLiveData(): LiveData<Boolean>
    fun getIsPurchasedLiveData(): LiveData<Boolean>
    fun getAugmentedSkuDetailsLiveData(): LiveData<List<AugmentedSkuDetails>>
    fun pendingOrderLiveData(): LiveData<String>
}
