package com.ai.fly.utils.link

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ai.fly.R
import com.ai.fly.base.repository.ServerApiType
import com.ai.fly.base.service.CommonService
import com.ai.fly.base.service.GetLinkService
import com.dralavo.arch.repository.DataFrom
import com.dralavo.arch.repository.FetchResult2
import com.yy.mobile.util.pref.SharedPrefUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import tv.athena.annotation.ServiceRegister
import tv.athena.core.axis.Axis

/**
 * Fetches the links the app shows, such as the privacy policy, and keeps the privacy keys up to date.
 */
@ServiceRegister(serviceInterface = GetLinkService::class)
class LinkServiceImpl : GetLinkService {

    override fun getLink(link: String) {
        GetLinkManager.getLink(link)
    }

    class LinkRsp(val code: Int, val data: LinkData?) {
        /** The server answers code 1 on success. */
        val success: Boolean
            get() = code == 1
    }

    class LinkData(val version: String?, val url: String?)

    interface LinkApi {
        @GET("index.php?r=link/get")
        fun getLink(@Query("type") linkType: String): Call<LinkRsp>
    }

    object GetLinkManager {
        private val result = MutableLiveData<FetchResult2<LinkRsp>?>()

        /**
         * The last fetch: data on an answer from the server, error when there was none.
         */
        fun liveData(): LiveData<FetchResult2<LinkRsp>?> = result

        fun getLink(linkType: String) {
            val retrofit = Axis.getService(CommonService::class.java)?.getRetrofit(ServerApiType.PHP)
            if (retrofit == null) {
                result.postValue(FetchResult2(DataFrom.NET, null, IllegalStateException("no CommonService")))
                return
            }
            retrofit.create(LinkApi::class.java).getLink(linkType).enqueue(object : Callback<LinkRsp> {
                override fun onResponse(call: Call<LinkRsp>, response: Response<LinkRsp>) {
                    val rsp = response.body()
                    savePrivacyLink(rsp)
                    result.postValue(FetchResult2(DataFrom.NET, rsp, null))
                }

                override fun onFailure(call: Call<LinkRsp>, t: Throwable) {
                    result.postValue(FetchResult2(DataFrom.NET, null, t))
                }
            })
        }

        /**
         * A successful answer with a version other than the saved one (or none saved yet) saves
         * the version and url and sets the privacy update flag, so the start screen asks again.
         */
        fun savePrivacyLink(rsp: LinkRsp?) {
            val data = rsp?.data ?: return
            if (!rsp.success) {
                return
            }
            val savedVersion = SharedPrefUtils.getString(R.string.pre_key_privacy_version, "")
            if (savedVersion.isNullOrEmpty() || savedVersion != data.version) {
                SharedPrefUtils.put(R.string.pre_key_privacy_version, data.version)
                SharedPrefUtils.put(R.string.pre_key_is_privacy_update, true)
                SharedPrefUtils.put(R.string.pre_key_privacy_url, data.url)
            }
        }
    }
}
