package mt.service.web

import android.content.Context
import androidx.annotation.Keep

@Keep
interface IWebService {
    /**
     * Opens url in the app's web page.
     */
    fun gotoWebView(context: Context?, url: String?)
}
