/*
 * Implements the template maker entry that is registered with Axis. It opens the background
 * category screen and fetches composite moments through the common service's WUP Retrofit.
 */
package com.dralavo.templatemaker

import android.app.Activity
import com.ai.fly.base.repository.ServerApiType
import com.ai.fly.base.service.CommonService
import com.ai.fly.base.wup.VF.CompositeMomReq
import com.ai.fly.base.wup.VF.CompositeMomRsp
import com.dralavo.net.wup.converter.WupResult
import com.dralavo.templatemaker.bgcategory.TmpBgCategoryActivity
import com.dralavo.templatemaker.collection.ITmpBgCollectionApi
import io.reactivex.Observable
import tv.athena.annotation.ServiceRegister
import tv.athena.core.axis.Axis

@ServiceRegister(serviceInterface = MaterialComponentService::class)
class MaterialComponentServiceImpl : MaterialComponentService {

    override fun launchTmpBgCategoryActivity(activity: Activity) {
        TmpBgCategoryActivity.start(activity)
    }

    override fun getCompositeMom(req: CompositeMomReq): Observable<WupResult<CompositeMomRsp>> {
        // The !! throws when Axis returns no CommonService, and the API proxy is created anew on
        // each call.
        return Axis.getService(CommonService::class.java)!!.getRetrofit(ServerApiType.WUP)
            .create(ITmpBgCollectionApi::class.java).getCompositeMom(req)
    }
}
