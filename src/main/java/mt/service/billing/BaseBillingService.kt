/*
 * Provides a shared billing base that calls queryPurchasesAsync each time an activity starts, so
 * purchase state is refreshed as the user moves between screens. To get these callbacks, init
 * registers this object for activity lifecycle callbacks on the Application, and no refresh
 * happens until it runs. Only the start callback does any work. Subclasses supply the rest of
 * IBillingService, including queryPurchasesAsync itself.
 */
package mt.service.billing

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle

abstract class BaseBillingService : IBillingService, Application.ActivityLifecycleCallbacks {
    val proxyActivities = listOf("com.android.billingclient.api.ProxyBillingActivity")
    val billingPackage = "com.android.billingclient"

    override fun init(application: Context) {
        // Accepts an Application, or a context whose applicationContext is one; any other context
        // throws IllegalArgumentException and nothing is registered.
        when {
            application is Application -> {
                application.registerActivityLifecycleCallbacks(this)
            }

            application.applicationContext is Application -> {
                (application.applicationContext as Application).registerActivityLifecycleCallbacks(
                    this
                )
            }

            else ->
                throw java.lang.IllegalArgumentException("billing init context must be application.")
        }

    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
    }

    /**
     * localClassName keeps the full name for classes outside the app package, so the billing
     * library's ProxyBillingActivity contains billingPackage and is skipped.
     */
    override fun onActivityStarted(activity: Activity) {
        // Skip the billing library's own activities
        if (activity?.localClassName?.contains(billingPackage) == true) {
            return
        }
        queryPurchasesAsync()
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
