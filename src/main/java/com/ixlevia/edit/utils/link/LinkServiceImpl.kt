/*
 * Requests a link of a given type and, when the response code is 1, compares the returned version
 * with one read through x. LinkServiceImpl sends each request through GetLinkManager to the shared
 * ResultHandler, and GetLinkManager logs each result after forwarding it.
 */
package com.ixlevia.edit.utils.link

import com.ai.fly.base.repository.ServerApiType
import com.ai.fly.base.service.CommonService
import com.ai.fly.base.service.GetLinkService
import com.dralavo.arch.viewmodel.BaseViewModel
import com.ixlevia.edit.R
import f.b0.a.f.t.a
import f.s.b.h.d_2
import f.s.b.h.e_2
import f.s.e.l.x
import tv.athena.annotation.ServiceRegister
import tv.athena.core.axis.Axis

@ServiceRegister(serviceInterface = GetLinkService::class)
class LinkServiceImpl : GetLinkService {

    override fun getLink(linkType: String) {
        GetLinkManager.getLink(linkType, ResultHandler)
    }

    private object ResultHandler : d_2<LinkRsp?> {
        override fun onCallback(result: e_2<LinkRsp?>?) {
            result?.let {
                //网络请求失败，不用处理
                val resp = it.b
                val respCode = resp?.code
                // A null response gives a null code, so it also ends here with nothing passed to
                // x.
                if (respCode != 1) {
                    return
                }
                resp?.data?.let { data ->
                    val configVersion = x.j(R.string.pre_key_privacy_version, "")
                    // Example: stored "2" or "" with returned "3" triggers the update; stored "3"
                    // with "3" does nothing.
                    if (configVersion.isNullOrEmpty() || configVersion != data.version) {
                        x.p(R.string.pre_key_privacy_version, data.version)
                        //版本号不同，则重置协议弹窗状态
                        x.q(R.string.pre_key_is_privacy_update, true)
                        x.p(R.string.pre_key_privacy_url, data.url)
                    }
                }
            }
        }
    }

    object GetLinkManager : BaseViewModel() {
        /**
         * Built on first use; the !! throws if Axis returns no CommonService.
         */
        private val getLinkApi: a by lazy {
            val retrofit = Axis.getService(CommonService::class.java)!!.getRetrofit(ServerApiType.PHP)
            retrofit.create(a::class.java)
        }

        fun getLink(linkType: String, callback: d_2<LinkRsp?>?) {
            val call = getLinkApi.getLink(linkType)
            // The result is logged even when callback is null.
            newCall(call, object : d_2<LinkRsp?> {
                override fun onCallback(getLinkResult: e_2<LinkRsp?>?) {
                    callback?.onCallback(getLinkResult)
                    f.s.l.d_2.f("GetLinkManager", "result=" + getLinkResult)
                }
            })
        }
    }
}
