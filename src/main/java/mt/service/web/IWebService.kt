package mt.service.web

import android.content.Context
import androidx.annotation.Keep
import support.service.bridge.BridgeModule

@Keep
interface IWebService {
    /**
     * Opens url in the app's web page.
     */
    fun gotoWebView(context: Context?, url: String?)

    fun gotoWebView(context: Context?, url: String?, title: String?)

    /**
     * Registers the JS API modules; the start's WebServiceTask calls it.
     */
    fun init(application: Context)

    fun addModule(apiModule: BridgeModule?)

    fun getModule(name: String?): BridgeModule?

    fun removeModule(apiModule: BridgeModule?)

    fun removeModuleByName(name: String?)
}
