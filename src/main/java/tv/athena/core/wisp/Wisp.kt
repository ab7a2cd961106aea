package tv.athena.core.wisp

import android.app.Activity
import android.app.Fragment

/**
 * Tools for Injecting bundles into your Activities and Fragments at runtime.
 */
class Wisp {

    /**
     * All three overloads delegate to BundleAssembly. The framework and androidx Fragment classes
     * share no common supertype, so each needs its own overload.
     */
    companion object {
        /**
         * 在Activity中使用
         */
        fun injectBundle(activity: Activity) {
            BundleAssembly.INSTANCE.injectBundle(activity)
        }

        /**
         * 在Fragment中使用
         */
        fun injectBundle(fragment: Fragment) {
            BundleAssembly.INSTANCE.injectBundle(fragment)
        }

        /**
         * 在Fragment(androidx)中使用
         */
        fun injectBundle(fragment: androidx.fragment.app.Fragment) {
            BundleAssembly.INSTANCE.injectBundle(fragment)
        }
    }
}
