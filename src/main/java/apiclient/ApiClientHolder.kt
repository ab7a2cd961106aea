package apiclient

import com.ai.fly.base.repository.ServerApiType
import com.ai.fly.base.service.CommonService
import com.ai.fly.login.LoginService
import retrofit2.RetrofitEx
import tv.athena.core.axis.Axis

/**
 * The app's server client as the uploaders see it: the WUP Retrofit of CommonService and who is
 * asking (the app, the signed-in user, the version, the device and its country).
 */
class ApiClientHolder {

    companion object {
        @JvmStatic
        val instance = ApiClientHolder()
    }

    fun retrofit(): RetrofitEx = Axis.getService(CommonService::class.java)!!.getRetrofit(ServerApiType.WUP)

    fun appInfo(): AppInfo = AppInfo()

    /**
     * Read when asked, so a change of user shows in the next request.
     */
    class AppInfo {
        private val common = Axis.getService(CommonService::class.java)
        private val login = Axis.getService(LoginService::class.java)

        fun appId(): Int = 12

        fun uid(): Long = login?.uid ?: 0L

        fun version(): String = common?.ua ?: ""

        fun guid(): String = common?.guid ?: ""

        fun country(): String = common?.country ?: ""
    }
}
