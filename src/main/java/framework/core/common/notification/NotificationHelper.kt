package framework.core.common.notification

import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import com.dralavo.commonutil.system.RuntimeContext

/**
 * Whether the app may post notifications, and the system screen where the user allows them.
 */
object NotificationHelper {

    @JvmStatic
    fun hasNotificationPermission(): Boolean {
        return NotificationManagerCompat.from(RuntimeContext.getApplicationContext()).areNotificationsEnabled()
    }

    @JvmStatic
    fun openNotificationSettings(context: Context) {
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        context.startActivity(intent)
    }
}
