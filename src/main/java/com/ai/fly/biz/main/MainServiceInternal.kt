package com.ai.fly.biz.main

import com.ai.fly.base.wup.VF.LaunchRsp
import io.reactivex.Observable

/**
 * The main screen's launch call to the server, with the SIM operator; found through Axis.
 */
interface MainServiceInternal {
    fun doLaunch(simOperator: String?): Observable<LaunchRsp?>?
}
