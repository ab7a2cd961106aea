/*
 * Declares the source of paged composite moment results; the view model looks up its registered
 * implementation through Axis.
 */
package com.dralavo.templatemaker.collection

import com.ai.fly.base.wup.VF.CompositeMomRsp
import com.dralavo.net.wup.converter.WupResult

import io.reactivex.Observable

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
interface ITmpBgCollectionRepository {
    fun getCompositeMom(lId: Long, lNextId: Long): Observable<WupResult<CompositeMomRsp>>
}
