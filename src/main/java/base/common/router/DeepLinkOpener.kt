package base.common.router

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.template.util.toast.ToastUtil

/**
 * Opens a deep link in this app's own screens; an empty link, or one that no screen takes,
 * opens nothing.
 */
object DeepLinkOpener {
    fun open(context: Context, url: String?) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(context.packageName)
        if (intent.resolveActivity(context.packageManager) == null) {
            ToastUtil.showToast("no screen opens $url")
            return
        }
        context.startActivity(intent)
    }
}
