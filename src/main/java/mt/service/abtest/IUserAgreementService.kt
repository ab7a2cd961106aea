/*
 * Contract for opening privacy policy, terms of service and subscription policy screens from an
 * activity, each given a tokenConfig string.
 */
package mt.service.abtest

import android.app.Activity
import androidx.annotation.Keep

@Keep
interface IUserAgreementService {
    fun gotoPrivacyPolicy(activity: Activity, tokenConfig: String)
    fun gotoTermsOfService(activity: Activity, tokenConfig: String)
    fun gotoSubcriptionPolicy(activity: Activity, tokenConfig: String)
}
