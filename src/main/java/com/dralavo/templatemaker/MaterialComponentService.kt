package com.dralavo.templatemaker

import android.app.Activity
import com.ai.fly.base.wup.VF.CompositeMomReq
import com.ai.fly.base.wup.VF.CompositeMomRsp
import com.dralavo.net.wup.converter.WupResult
import io.reactivex.Observable

/**
 * The template maker's entry, found through Axis: the home screen's magic video button opens its
 * background category screen.
 */
interface MaterialComponentService {
    fun launchTmpBgCategoryActivity(activity: Activity)

    /** A page of the moments made with a template maker user's backgrounds. */
    fun getCompositeMom(req: CompositeMomReq): Observable<WupResult<CompositeMomRsp>>
}
