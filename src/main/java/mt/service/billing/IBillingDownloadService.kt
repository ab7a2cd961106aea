/*
 * Defines a download service created with a context. It maps URLs to proxy URLs, starts, cancels
 * and cache-checks downloads, and is then released.
 */
package mt.service.billing

import android.content.Context
import androidx.annotation.Keep

@Keep
interface IBillingDownloadService {
    fun newInstance(context: Context)

    fun getProxyUrl(originUrl: String): String
    fun startDownload(url: String, callback: BillingDownloadCallback?)
    fun cancelDownload(url: String)
    fun isCached(url: String): Boolean

    fun release()
}
