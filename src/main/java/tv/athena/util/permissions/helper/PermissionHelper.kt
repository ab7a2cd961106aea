package tv.athena.util.permissions.helper

import android.os.Handler
import android.os.Looper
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
}
