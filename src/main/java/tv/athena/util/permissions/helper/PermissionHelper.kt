package tv.athena.util.permissions.helper

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import tv.athena.util.permissions.checker.AccountChecker
import tv.athena.util.permissions.checker.DoubleChecker
import tv.athena.util.permissions.checker.StrictChecker

internal object PermissionHelper {

    // Main thread handler used to post callbacks.
    val MAIN_HANDLER: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * Created as soon as this object is first used, unlike the lazily built checkers below.
     */
    val accountChecker = AccountChecker()

    val STRICT_CHECKER: StrictChecker by lazy {
        StrictChecker()
    }

    val DOUBLE_CHECKER: DoubleChecker by lazy {
        DoubleChecker()
    }

    fun getMainHandler(): Handler = MAIN_HANDLER

    /**
     * The activity's result fragment, added the first time it is needed.
     */
    fun findOrCreateFragment(fragmentManager: FragmentManager): PermissionsFragment {
        val found = fragmentManager.findFragmentByTag(FRAGMENT_TAG)
        if (found is PermissionsFragment) {
            return found
        }
        val fragment = PermissionsFragment()
        fragmentManager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss()
        return fragment
    }

    /**
     * The permissions of the list that the app does not hold.
     */
    fun getDeniedPermissions(context: Context, vararg permissions: String): List<String> {
        return permissions.filter {
            ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * The permissions that the user refused before, for which the system asks to explain why.
     */
    fun getRationalePermissions(activity: Activity, vararg permissions: String): List<String> {
        return permissions.filter { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
    }

    private const val FRAGMENT_TAG = "PermissionsFragment"
}
