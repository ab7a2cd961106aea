/*
 * Defines app-config initialisation from a context and optional key, exposing init state as
 * LiveData and a flag.
 */
package mt.service.appconfig

import android.content.Context
import androidx.annotation.Keep
import androidx.lifecycle.LiveData

@Keep
interface IAppConfigService {
    fun init(context: Context, urlEncryPublicKey: String?)

    val isInitLiveData: LiveData<Boolean>
    val isInitFinish: Boolean
}
