package mt.service.web

import android.content.Context
import androidx.annotation.Keep

@Keep
interface IWebService {
    /**
     * Opens url in the app's web page.
     */
    fun gotoWebView(context: Context?, url: String?)

    /**
     * Sets the web module up for the application (its JS API modules), from the start's web task.
     */
    fun init(context: Context)
}
